/*
 * Walks the start-up path and prints each screen's text: the splash until it finishes, the enter
 * screen built from the intent the splash started, then Enter, which starts the main screen. The
 * main screen is only created and the sync service is hosted, after which a login screen is opened
 * and the message of the dialog over it is printed.
 */
package com.renrivex.antianxietylight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppTestBase;

/**
 * Not a test: the README's start command. Starts the app at its launcher, SplashActivity, under
 * Robolectric with the API server stand-in, and prints what each screen shows as it moves on.
 */
public class StartApp extends AppTestBase {

	/**
	 * Idles the main looper first so work posted by the screen has run before its window text is
	 * printed.
	 */
	private static void show(String name, Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("=== " + name + " ===\n" + screenText(activity.getWindow().getDecorView()));
	}

	@Test
	public void start() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show("SplashActivity", splash);
		idleUntil(() -> splash.isFinishing());

		Intent next = shadowOf(app).getNextStartedActivity();
		EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, next).setup().get();
		show("EnterActivity (after one second)", enter);

		enter.findViewById(R.id.button_enter).performClick();
		// Only create is run on the main screen.
		Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).create();
		hostSyncService();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		show("LoginActivity (Enter, no account yet)", login);
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("=== Dialog over it ===\n"
				+ ((TextView) licence.findViewById(android.R.id.message)).getText());
	}
}

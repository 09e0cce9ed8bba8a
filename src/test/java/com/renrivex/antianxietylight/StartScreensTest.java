/*
 * Checks the screens before login: the splash creates the database and hands over to the enter
 * screen after at least one second, or at once on Back; the enter screen's buttons open about,
 * instructions, outside links, a mail to the contact address and the main screen; and a main
 * screen without an account hands over to login, whose links swap fragments in the shared content
 * container.
 */
package com.renrivex.antianxietylight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppTestBase;
import unnamed.EnterFragment;
import unnamed.ForgotFragment;
import unnamed.InstructionsFragment;
import unnamed.LoginFragment;

public class StartScreensTest extends AppTestBase {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * The fragment now placed in the login content container; the enter screen is checked through
	 * the same container id.
	 */
	private static Fragment shown(android.support.v4.app.FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.login_content);
	}

	/**
	 * Reads the title view inside the header container, so a view with the same id elsewhere in
	 * the layout is not picked up.
	 */
	private static String headerTitle(android.app.Activity activity) {
		return ((TextView) activity.findViewById(R.id.header_container).findViewById(R.id.header_title)).getText().toString();
	}

	@Test
	public void splashCreatesDatabaseAndOpensEnterAfterOneSecondOrOnBack() throws Exception {
		long start = System.currentTimeMillis();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The app name must show and the database file must exist right after setup, before the
		// splash moves on.
		assertTrue(screenText(splash.getWindow().getDecorView()).contains(app.getString(R.string.app_name)));
		assertTrue(app.getDatabasePath("com.rosberry.antianxietylight.android.db").exists());
		idleUntil(() -> splash.isFinishing());
		// At least 1000 ms of wall-clock time pass before the splash finishes, which shows the
		// hand-over is delayed by one second.
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(EnterActivity.class.getName(), nextStarted().getComponent().getClassName());

		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Back on a fresh splash finishes it at once and still starts the enter screen.
		second.onBackPressed();
		assertTrue(second.isFinishing());
		assertEquals(EnterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void enterScreenLeadsToAboutInstructionsContactAndMain() {
		EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
		assertTrue(shown(enter) instanceof EnterFragment);
		assertTrue(screenText(enter.findViewById(R.id.header_container)).contains(app.getString(R.string.app_name)));

		enter.findViewById(R.id.button_about).performClick();
		idle();
		assertEquals(app.getString(R.string.about_us_title), headerTitle(enter));
		String about = ((TextView) enter.findViewById(R.id.text)).getText().toString();
		// The about text must be longer than 20 characters and contain no '<', as a raw HTML
		// string would.
		assertTrue(about.length() > 20 && !about.contains("<"));
		enter.findViewById(R.id.header_button_left).performClick();
		idle();
		assertTrue(shown(enter) instanceof EnterFragment);

		enter.findViewById(R.id.button_instructions).performClick();
		idle();
		assertTrue(shown(enter) instanceof InstructionsFragment);
		// The instructions must hold a numbered step that starts with a newline, a tab and "1) ".
		assertTrue(((TextView) enter.findViewById(R.id.instructions_text)).getText().toString().contains("\n\t1) "));
		enter.findViewById(R.id.button_books).performClick();
		// The books and company buttons start intents whose data is the URL from resources.
		assertEquals(app.getString(R.string.books_url), nextStarted().getDataString());
		enter.findViewById(R.id.button_company).performClick();
		assertEquals(app.getString(R.string.company_url), nextStarted().getDataString());
		enter.findViewById(R.id.button_home).performClick();
		idle();
		assertTrue(shown(enter) instanceof EnterFragment);

		enter.findViewById(R.id.button_instructions).performClick();
		idle();
		// Back from the instructions returns to the enter fragment, as Home does.
		enter.onBackPressed();
		idle();
		assertTrue(shown(enter) instanceof EnterFragment);

		enter.findViewById(R.id.button_contact_us).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals(app.getString(R.string.contact_email), mail.getData().getSchemeSpecificPart());

		enter.findViewById(R.id.button_enter).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(enter.isFinishing());
	}

	@Test
	public void mainWithoutAccountOpensLoginWhoseLinksOpenTheirScreens() {
		// The main screen is created, the sync service is hosted, then it is started and resumed;
		// with no account it finishes and starts login.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		hostSyncService();
		MainActivity main = controller.start().resume().get();
		assertTrue(main.isFinishing());
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertTrue(shown(activity) instanceof LoginFragment);
		activity.findViewById(R.id.login_forget_pass).performClick();
		idle();
		// The password link passes restorePassword true; the user name link on a second login
		// screen passes false, and both show the same form.
		assertTrue(shown(activity).getArguments().getBoolean("restorePassword"));
		assertTrue(shown(activity) instanceof ForgotFragment);
		activity.onBackPressed();
		idle();
		activity.findViewById(R.id.login_instructions).performClick();
		idle();
		assertTrue(shown(activity) instanceof InstructionsFragment);
		assertEquals(app.getString(R.string.login_text_instructions), headerTitle(activity));

		// A second login screen from the same intent tests the user name link from a fresh state.
		LoginActivity other = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		other.findViewById(R.id.login_forget_username).performClick();
		idle();
		assertTrue(shown(other) instanceof ForgotFragment);
		assertFalse(shown(other).getArguments().getBoolean("restorePassword"));
		assertNotNull(other.findViewById(R.id.forget_email));
	}
}

/*
 * Shows the splash layout, starts DatabaseManager with the application context and schedules a
 * SplashTimerTask to run after one second. Back cancels that timer and opens EnterActivity at
 * once.
 */
package com.renrivex.antianxietylight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Timer;

import unnamed.DatabaseManager;
import unnamed.SplashTimerTask;

public class SplashActivity extends FragmentActivity {

	private Timer splashTimer;

	@Override
	public void onBackPressed() {
		// Back skips the wait and opens EnterActivity at once; the timer no longer fires.
		splashTimer.cancel();
		openEnterActivity();
	}

	private void openEnterActivity() {
		startActivity(new Intent(SplashActivity.this, EnterActivity.class));
		// Finishing keeps the splash screen out of the back stack.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shplash_screen);

		splashTimer = new Timer();
		// One-shot task after 1000 ms; the timer is kept so that onBackPressed can cancel it.
		splashTimer.schedule(new SplashTimerTask(this), 1000);

		DatabaseManager.getInstance(getApplicationContext());
	}

	/**
	 * Static entry point that lets code outside the class run the private openEnterActivity for a
	 * given activity.
	 */
	public static void goToEnter(SplashActivity activity) {
		activity.openEnterActivity();
		
	}

	

}

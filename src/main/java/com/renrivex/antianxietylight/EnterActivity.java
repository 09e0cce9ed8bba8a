/*
 * Runs the entry flow's screen switching: one content container shows one of three fragments, each
 * created on first use, and a separate header container has its view replaced whenever a screen
 * asks for a header. Every switch goes through showFragment, which records the shown fragment in
 * currentFragment so that Back sends any non-login screen back to login. The activity also hides
 * the soft keyboard when a tap ends outside the focused text field. It hands off to MainActivity
 * by starting it and finishing itself.
 */
package com.renrivex.antianxietylight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import unnamed.AboutUsFragment;
import unnamed.DateUtils;
import unnamed.EnterFragment;
import unnamed.EnterHeaderListener;
import unnamed.InstructionsFragment;

/**
 * Hosts the instructions, login and about-us screens in R.id.login_content and swaps the header view
 * above them.
 */
public class EnterActivity extends FragmentActivity {

	/**
	 * Each fragment is created on its first request, and the same instance is reused on later
	 * switches.
	 */
	private InstructionsFragment instructionsFragment;
	private EnterFragment loginFragment;
	private AboutUsFragment aboutUsFragment;

	/**
	 * The fragment last passed to showFragment. onBackPressed decides on it, and after recreation
	 * onCreate reloads it from the container.
	 */
	private Fragment currentFragment;

	private FrameLayout headerContainer;

	/**
	 * Replaces whatever sits in R.id.login_content, so only one screen is attached at a time.
	 * currentFragment is updated as soon as the transaction is queued.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.login_content, fragment);
		currentFragment = fragment;
		fragmentTransaction.commit();
	}

	/**
	 * Clears the previous header first so headers never stack, then inflates the titled layout and
	 * lets DateUtils wire it with an EnterHeaderListener bound to this activity.
	 */
	public void showHeader(String title) {
		headerContainer.removeAllViews();
		View header = getLayoutInflater().inflate(R.layout.header, null);
		headerContainer.addView(header);
		DateUtils.setupHeader(this,
				header, title, new EnterHeaderListener(this), null,
				false, null, "", -1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is read before the event is dispatched because dispatching the tap may move focus.
		// The check below applies to a text field that had focus when the touch arrived.
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (view instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns the raw screen position into the view's parent coordinates. For a field at
			// screen x 100 with getLeft 20, a tap at raw x 50 gives 50 + 20 - 100 = -30, which is
			// left of 20 and so counts as outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom()))
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getWindow().getCurrentFocus()
								.getWindowToken(), 0);
		}
		return ret;
	}
	
	/**
	 * Opens main activity of the tracker.
	 */
	public void openMainActivity() {
		Intent startMainIntent = new Intent(EnterActivity.this,
				MainActivity.class);
		startActivity(startMainIntent);
		// Finishing removes this activity from the back stack, so Back in MainActivity does not
		// return here.
		finish();
	}

	/**
	 * Shows login fragment
	 */
	public void showLoginFragment() {
		if (loginFragment == null)
			loginFragment = new EnterFragment();
		showFragment(loginFragment);
	}

	/**
	 * Shows about-us fragment
	 */
	public void showAboutUsFragment() {
		if (aboutUsFragment == null)
			aboutUsFragment = new AboutUsFragment();
		showFragment(aboutUsFragment);
	}

	/**
	 * Shows instructions fragment
	 */
	public void showInstructionsFragment() {
		if (instructionsFragment == null)
			instructionsFragment = new InstructionsFragment();
		showFragment(instructionsFragment);
	}


	@Override
	public void onBackPressed() {
		// Any screen other than login goes back to login; only from login does Back leave the
		// activity.
		if (!(currentFragment instanceof EnterFragment))
			showLoginFragment();
		else
			super.onBackPressed();
	}

	/**
	 * Swaps in the entry header layout without any listener setup, unlike showHeader.
	 */
	public void showEnterHeader() {
		headerContainer.removeAllViews();
		View header = getLayoutInflater().inflate(R.layout.header_enter, null);
		headerContainer.addView(header);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		headerContainer = (FrameLayout) findViewById(R.id.header_container);
		// After recreation the fragment manager restores the shown fragment, so login is added
		// only on a fresh start and otherwise the restored one is taken as current.
		if (savedInstanceState == null) {
			showLoginFragment();
		} else
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.login_content);

	}

}

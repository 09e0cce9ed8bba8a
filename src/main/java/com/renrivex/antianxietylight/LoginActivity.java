/*
 * Runs the login flow and checks the app license as soon as the activity is created. onCreate
 * builds a LicenseValidator from a ValidationPolicy keyed by SALT, the package name and the
 * device's ANDROID_ID. It calls checkAccess with this activity as the LicenseResultListener, so
 * the outcome arrives in onLicensed, onNotLicensed or onLicenseError. Those callbacks dismiss the
 * progress dialog and may show alerts whose cancel, button and dismiss listeners are separate
 * classes. The login, instructions and password-restore fragments share one container through
 * showFragment, and currentFragment decides what Back does.
 */
package com.renrivex.antianxietylight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import unnamed.AppErrorCancelExit;
import unnamed.AppErrorDismissExit;
import unnamed.DateUtils;
import unnamed.ForgotFragment;
import unnamed.IdObfuscator;
import unnamed.InstructionsFragment;
import unnamed.LicenseErrorClickExit;
import unnamed.LicenseResultListener;
import unnamed.LicenseValidator;
import unnamed.LoginCancelExit;
import unnamed.LoginCancelExitTwo;
import unnamed.LoginClickExit;
import unnamed.LoginClickExitTwo;
import unnamed.LoginDismissExit;
import unnamed.LoginDismissExitTwo;
import unnamed.LoginFragment;
import unnamed.LoginHeaderLeftClick;
import unnamed.LoginHeaderListener;
import unnamed.ValidationPolicy;

public class LoginActivity extends FragmentActivity implements LicenseResultListener {

	/**
	 * Each license callback that touches this dialog wraps dismiss in a try block, so any
	 * exception from it is printed and the callback carries on.
	 */
	ProgressDialog progressDialog;

	private Fragment loginFragment;
	private Fragment instructionsFragment;
	private Fragment passwordRestoreFragment;
	private Fragment currentFragment;

	private FrameLayout headerContainer;

	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Created in onCreate and released in onDestroy. It stays null if construction throws.
	 */
	private LicenseValidator licenseChecker;

	private void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.login_content, fragment);
		currentFragment = fragment;
		fragmentTransaction.commit();
	}

	@Override
	public void onLicensed(int reason) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotLicensed(int reason) {

		// Only these two reason codes produce a dialog, and any other code leaves the screen
		// unchanged. The first branch also dismisses the progress dialog; the second does not.
		if (reason == 561) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				AlertDialog licenseErrorAlert = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.license_not_valid_error))
						.setOnCancelListener(new LoginCancelExit(this))
						.setPositiveButton("Okay", new LicenseErrorClickExit(this)).create();
				licenseErrorAlert.setOnDismissListener(new LoginDismissExit(
						this));
				licenseErrorAlert.show();
		}

		else if (reason == 291) {
			AlertDialog licenseRetryAlert = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.license_retry))
					.setOnCancelListener(new LoginCancelExitTwo(this))
					.setPositiveButton("Okay", new LoginClickExit(this))
					.create();
			licenseRetryAlert.setOnDismissListener(new LoginDismissExitTwo(
					this));
			licenseRetryAlert.show();
		}
	}

	/**
	 * Replaces the header with the login layout and wires only its left button, to a
	 * LoginHeaderLeftClick.
	 */
	public void showLoginHeader(String title) {
		headerContainer.removeAllViews();
		View header = getLayoutInflater().inflate(R.layout.header_login, null);
		headerContainer.addView(header);
		header.findViewById(R.id.header_button_left).setOnClickListener(
				new LoginHeaderLeftClick(this));
	}

	public void showPasswordRestore(boolean restorePassword) {
		// The fragment is reused while the restorePassword flag stays the same.
		if (passwordRestoreFragment == null
				|| passwordRestoreFragment.getArguments().getBoolean("restorePassword") != restorePassword) {
			// The flag kept in the arguments is what the check above compares on the next call.
			// For example, showPasswordRestore(true) followed by (false) builds a new fragment,
			// while calling (true) twice reuses one instance.
			passwordRestoreFragment = new ForgotFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("restorePassword", restorePassword);
			passwordRestoreFragment.setArguments(arguments);
		}
		showFragment(passwordRestoreFragment);
	}

	@Override
	public void onLicenseError(int reason) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reason code is the format argument for the license_application_error string, so it
		// appears in the message.
		String message = String.format(
				getString(R.string.license_application_error), reason);
		AlertDialog applicationErrorAlert = new AlertDialog.Builder(this)
				.setMessage(message).setOnCancelListener(new AppErrorCancelExit(this))
				.setPositiveButton("Okay", new LoginClickExitTwo(this))
				.create();
		applicationErrorAlert.setOnDismissListener(new AppErrorDismissExit(this));
		applicationErrorAlert.show();
	}

	/**
	 * Replaces the header with the titled layout and lets DateUtils set it up with a
	 * LoginHeaderListener.
	 */
	public void showTitleHeader(String title) {
		headerContainer.removeAllViews();
		View header = getLayoutInflater().inflate(R.layout.header, null);
		headerContainer.addView(header);
		DateUtils.setupHeader(this,
				header, title, new LoginHeaderListener(this), null,
				false, null, "", -1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same keyboard rule as in EnterActivity: if a text field had focus and an ACTION_UP lands
		// outside the now focused view's bounds in parent coordinates, the soft keyboard is
		// hidden.
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (view instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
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
	 * Shows login fragment
	 */
	public void showLoginFragment() {
		if (loginFragment == null)
			loginFragment = new LoginFragment();
		showFragment(loginFragment);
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
		// Back from the instructions or restore screen returns to login; only the login screen lets
		// Back leave the activity.
		if (!(currentFragment instanceof LoginFragment))
			showLoginFragment();
		else
			super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The login screen is added only on a fresh start; after recreation the fragment manager
		// restores the previous fragment.
		if (savedInstanceState == null) {
			showLoginFragment();
		}
		headerContainer = (FrameLayout) findViewById(R.id.header_container);

		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			licenseChecker = new LicenseValidator(
					LoginActivity.this,
					new ValidationPolicy(
							this,
							new IdObfuscator(
									SALT,
									getPackageName(),
									deviceId)),
					getString(R.string.public_key));
			// Starts the check. Its result comes back through the three LicenseResultListener
			// callbacks of this activity.
			licenseChecker.checkAccess(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release is attempted after super.onDestroy. Any exception, such as one from a null
		// licenseChecker after a failed construction, is printed.
		try {
			licenseChecker.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

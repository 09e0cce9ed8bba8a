/*
 * Drives the login screen under Robolectric against the test base's request server: empty fields,
 * a wrong password, a login that stores the session and one account, a reply that is not JSON, a
 * recreated screen, and both recovery forms. Each test starts from openLogin, which builds the
 * activity, idles the main looper and keeps the newest dialog as the licence dialog that later
 * checks expect still open.
 */
package com.renrivex.antianxietylight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppTestBase;
import unnamed.SessionPrefs;

/**
 * The login screen as the app opens it: the licence refusal dialog stays open (its button, cancel
 * or dismissal would end the test JVM), and login and recovery run beneath it.
 */
public class LoginTest extends AppTestBase {
	private ActivityController<LoginActivity> controller;
	private LoginActivity activity;
	private AlertDialog licenceDialog;

	@Before
	public void openLogin() {
		// setup() runs create, start and resume; the looper is then idled so that work posted
		// during start-up has run before the newest dialog is read.
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		licenceDialog = ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void licensingServerRefusalShowsNotValidDialog() {
		// The dialog must still be showing and carry the licence error string as its message.
		assertTrue(licenceDialog.isShowing());
		assertEquals(activity.getString(R.string.license_not_valid_error), shadowOf(licenceDialog).getMessage());
	}

	@Test
	public void loginChecksFieldsRejectsWrongPasswordAndStoresAccount() throws Exception {
		EditText user = activity.findViewById(R.id.login_username);
		EditText password = activity.findViewById(R.id.login_password);
		View login = activity.findViewById(R.id.login_button);

		// An empty field starts no request: the button stays enabled and the toast stays.
		password.setText("demo1234");
		login.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No username specified", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isEnabled());
		user.setText("demo");
		password.setText("");
		login.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No password specified", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isEnabled());

		password.setText("wrong");
		login.performClick();
		// The button is disabled as soon as a request starts, so waiting until it is enabled again
		// waits for the reply to be handled.
		assertFalse(login.isEnabled());
		idleUntil(login::isEnabled);
		assertEquals("wrong user/pass", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// An account of the app's type already exists; after the login exactly one remains and it
		// has the new user name, so the earlier one is replaced rather than kept beside it.
		AccountManager accounts = AccountManager.get(app);
		shadowOf(accounts).addAccount(new Account("earlier", "org.renrivex.android.lite"));
		password.setText("demo1234");
		login.performClick();
		idleUntil(activity::isFinishing);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("fromLoginPage", false));
		SessionPrefs prefs = new SessionPrefs(app);
		assertEquals("demo", prefs.getAccount()[0]);
		assertEquals("demo1234", prefs.getAccount()[1]);
		assertEquals(1, prefs.getLong("user_id"));
		assertNotNull(prefs.getSessionId());
		Account[] stored = accounts.getAccountsByType("org.renrivex.android.lite");
		assertEquals(1, stored.length);
		assertEquals("demo", stored[0].name);
		// The login went ahead beneath the licence dialog, which is still open at the end.
		assertTrue(licenceDialog.isShowing());
	}

	@Test
	public void loginOutlivesAReplyThatIsNotJsonAndARecreatedScreen() throws Exception {
		((EditText) activity.findViewById(R.id.login_username)).setText("demo");
		((EditText) activity.findViewById(R.id.login_password)).setText("demo1234");
		View login = activity.findViewById(R.id.login_button);
		// Every request now gets an HTML body; the login must end with the button enabled again
		// and the screen not finishing.
		answerEveryRequestWith("<html>Service unavailable</html>");
		login.performClick();
		idleUntil(login::isEnabled);
		assertFalse(activity.isFinishing());

		// The screen is recreated (a rotation) while the login runs; the new one logs in afresh.
		answerFromStandIn();
		login.performClick();
		// The screen is recreated while the request is running; the old button still comes back
		// enabled, and the old screen starts no main activity.
		controller.recreate();
		idleUntil(login::isEnabled);
		assertNull(shadowOf(activity).getNextStartedActivity());
		LoginActivity recreated = controller.get();
		((EditText) recreated.findViewById(R.id.login_password)).setText("demo1234");
		recreated.findViewById(R.id.login_button).performClick();
		idleUntil(recreated::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordAndUserNameSendTheirRequests() throws Exception {
		activity.findViewById(R.id.login_forget_pass).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText email = activity.findViewById(R.id.forget_email);
		View submit = activity.findViewById(R.id.submit);
		// An empty email starts no request: the field stays enabled and no toast appears.
		submit.performClick();
		assertTrue(email.isEnabled());
		assertNull(ShadowToast.getTextOfLatestToast());

		email.setText("nobody@example.com");
		submit.performClick();
		// The email field is disabled while a request runs, so waiting for it to be enabled waits
		// for the reply.
		assertFalse(email.isEnabled());
		idleUntil(email::isEnabled);
		assertEquals("email not found", ShadowToast.getTextOfLatestToast());

		email.setText("demo@example.com");
		submit.performClick();
		idleUntil(email::isEnabled);
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.forget_confirm), shadowOf(sent).getMessage());
		// The reset command must have been sent for the address that was entered.
		assertEquals("reset_passwords demo@example.com", lastRequest());
		// Confirming the dialog goes back to the login form: its button is found again and the
		// email field is gone.
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.login_button));
		assertNull(activity.findViewById(R.id.forget_email));

		// The user name link on the same login screen opens the form for the user name.
		activity.findViewById(R.id.login_forget_username).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText userNameEmail = activity.findViewById(R.id.forget_email);
		userNameEmail.setText("demo@example.com");
		activity.findViewById(R.id.submit).performClick();
		idleUntil(userNameEmail::isEnabled);
		assertEquals("forgot_logins demo@example.com", lastRequest());
	}

	/** The command and email of the last request the server received. */
	private String lastRequest() throws Exception {
		// Expects at least one request; with an empty list get(-1) throws.
		List<JSONObject> requests = server.getRequests();
		JSONObject last = requests.get(requests.size() - 1);
		return last.getString("command") + " " + last.getString("email");
	}
}

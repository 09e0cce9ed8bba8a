/*
 * Checks the account authenticator from end to end. The manifest resolves the authenticator bind
 * action to AuthenticatorService, and the service's meta-data XML declares the app's account type.
 * The binder that the service returns answers addAccount with an intent for AuthActivity. That
 * activity is then started from the intent, and it must show exactly the texts of the auth_error
 * layout inflated on its own.
 */
package com.renrivex.antianxietylight.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.renrivex.antianxietylight.R;

import unnamed.AppTestBase;

public class AuthenticatorServiceTest extends AppTestBase {

	@Test
	public void manifestServiceHandsOverAuthenticatorWhoseAddAccountOpensAuthActivity() throws Exception {
		// setPackage limits the query to this app, so found.get(0) is this app's authenticator and
		// not one from another installed package.
		Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
		assertEquals(AuthenticatorService.class.getName(), found.get(0).serviceInfo.name);
		XmlResourceParser xml = found.get(0).serviceInfo.loadXmlMetaData(app.getPackageManager(),
				"android.accounts.AccountAuthenticator");
		// The parser starts before the document, so it is advanced to the first start tag, the
		// root element, which carries android:accountType.
		while (xml.getEventType() != XmlResourceParser.START_TAG)
			xml.next();
		assertEquals("org.renrivex.android.lite",
				xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));

		IBinder binder = Robolectric.buildService(AuthenticatorService.class, bind).create().get().onBind(bind);
		// Granted before addAccount because AbstractAccountAuthenticator's transport checks that
		// the caller holds ACCOUNT_MANAGER before it forwards the call.
		shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
		// A one-element array lets the anonymous response hand the Bundle back. answer[0] is read
		// right after addAccount returns, so the reply must come synchronously.
		final Bundle[] answer = new Bundle[1];
		IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
			@Override
			public void onResult(Bundle value) {
				answer[0] = value;
			}

			@Override
			public void onRequestContinued() {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
			}
		}, "org.renrivex.android.lite", null, null, new Bundle());

		Intent intent = answer[0].getParcelable(AccountManager.KEY_INTENT);
		assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
		AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
		String expected = screenText(LayoutInflater.from(app).inflate(R.layout.auth_error, null));
		// Keeps the final equality from passing when both screens show no text at all.
		assertTrue(expected.length() > 0);
		assertEquals(expected, screenText(activity.findViewById(android.R.id.content)));
	}
}

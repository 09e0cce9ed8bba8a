package com.renrivex.antianxietylight.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AuthAccountAuthenticator;

/**
 * Gives the account manager the binder of this app's account authenticator.
 */
public class AuthenticatorService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new AuthAccountAuthenticator(this).getIBinder();
	}
}

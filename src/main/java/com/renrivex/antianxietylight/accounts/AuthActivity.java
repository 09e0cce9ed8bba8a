/*
 * Account-authenticator activity that, once created, shows the auth_error layout; it handles no
 * input of its own.
 */
package com.renrivex.antianxietylight.accounts;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

import com.renrivex.antianxietylight.R;

public class AuthActivity extends AccountAuthenticatorActivity {
	@Override
	protected void onCreate(Bundle inBundle) {
		super.onCreate(inBundle);
		setContentView(R.layout.auth_error);
	}
}

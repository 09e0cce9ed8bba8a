/*
 * Base tab activity that registers the device for push messages through DeviceTokens when it is
 * created, and unregisters and releases it when it is destroyed.
 */
package com.renrivex.antianxietylight;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import ru.telepuzinator.tabs.TabActivity;

import unnamed.DeviceTokens;

/**
 * Activity have base methods for work with Google Cloud Messaging.
 */

public class GCMActivity extends TabActivity {

	/**
	 * Lets setRegistered(true) run at most once per instance, on the first call that finds a
	 * non-empty id.
	 */
	private boolean registrationPending = true;

	public void registerGcm(Context context) {

		DeviceTokens.checkDevice(context);
		DeviceTokens.checkSetup(context);

		String gcmRegistrationId = DeviceTokens.getRegistrationId(context);
		Log.v("GCM", "RegistrationId = " + gcmRegistrationId);

		// An empty id starts a registration with R.string.gcm_id. Any other id triggers no new
		// request and is only flagged as registered.
		if (gcmRegistrationId.equals("")) {
			DeviceTokens.register(context, new String[] { getString(R.string.gcm_id) });
		} else {
			if (registrationPending) {
				registrationPending = false;
				DeviceTokens.setRegistered(context, true);
			}
			Log.w("GCM", "Already registered");
		}
	}

	public void unregisterGcm() {
		DeviceTokens.unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!DeviceTokens.isRegistered(this)) {
			registerGcm(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Any failure here is ignored, so super.onDestroy always runs.
		try {
			unregisterGcm();
			DeviceTokens.release(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}

/*
 * A stand-in for GCMBaseIntentService of the GCM client library (com.google.android.gcm),
 * written for this project.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.DeviceTokens;

/**
 * Handles the intents GCMBroadcastReceiver passes on, one at a time on a worker thread, and
 * calls the callback that fits each one. A confirmed unregistration drops the registration id
 * that DeviceTokens, the app's registrar, holds before onUnregistered is called.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				onRegistered(context, registrationId);
			} else if (unregistered != null) {
				DeviceTokens.setRegistrationId(context, "");
				onUnregistered(context, unregistered);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				onRecoverableError(context, error);
			} else if (error != null) {
				onError(context, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total");
				if (total != null) {
					try {
						onDeletedMessages(context, Integer.parseInt(total));
					} catch (NumberFormatException e) {
						// A count that is not a number is dropped.
					}
				}
			} else {
				onMessage(context, intent);
			}
		}
	}

	/**
	 * The push service has registered this device under registrationId.
	 */
	protected abstract void onRegistered(Context context, String registrationId);

	/**
	 * The push service has unregistered this device.
	 */
	protected abstract void onUnregistered(Context context, String registrationId);

	/**
	 * A message has arrived; its data are the intent's extras.
	 */
	protected abstract void onMessage(Context context, Intent intent);

	/**
	 * The push service deleted total messages it could not deliver.
	 */
	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * A registration failed for good.
	 */
	protected abstract void onError(Context context, String errorId);

	/**
	 * A registration failed for now (SERVICE_NOT_AVAILABLE); true asks for a retry, which this
	 * stand-in does not schedule.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}

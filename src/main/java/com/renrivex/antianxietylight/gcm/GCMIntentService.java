/*
 * Handles callbacks from the GCM base intent service. A push message only has an effect when this
 * app's activity is on top, need_sync is "1" and user_id matches the API client's current user.
 * Such a message starts SymptomSyncService with the start_sync extra. On registration the context
 * is stored and the registration id goes to RegistrationTask; errors are logged and mapped to a
 * GcmError value.
 */
package com.renrivex.antianxietylight.gcm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.util.List;

import unnamed.DeviceTokens;
import unnamed.GcmError;
import unnamed.RegistrationTask;
import unnamed.SymptomApiClient;

public class GCMIntentService extends GCMBaseIntentService {
	private Context appContext;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Gives other classes the context saved in onRegistered; it is null before registration.
	 */
	public static Context getContext(GCMIntentService service) {
		return service.appContext;
	}

	/**
	 * Asks ActivityManager for the single top running task and compares its top activity's package
	 * with this app's package.
	 */
	private boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
				.getRunningTasks(1);
		ComponentName topActivity = runningTasks.get(0).topActivity;
		Log.i("TAG",
				"Is in activity: "
						+ topActivity.getPackageName()
								.equals(getPackageName()));
		return topActivity.getPackageName().equals(getPackageName());
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("GCM", "Received deleted messages notification");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		// Only RECEIVE intents that arrive while the app is in front are handled, and only if at
		// least one of user_id or need_sync is present.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")
				&& isAppInForeground()) {
			if (intent.hasExtra("user_id")
					|| intent.hasExtra("need_sync")) {
				// A missing or non-numeric user_id leaves -1, since Long.parseLong throws
				// NumberFormatException on null too.
				long extUser = -1;
				try {
					extUser = Long.parseLong(intent
							.getStringExtra("user_id"));
				} catch (NumberFormatException e) {
					// ignore
				}
				String extNeedSync = intent
						.getStringExtra("need_sync");

				// Example: user_id "42", need_sync "1" and client user 42 start the sync. With
				// need_sync "0", or with client user 7, the message is logged and dropped.
				if (extNeedSync == null || !extNeedSync.equalsIgnoreCase("1")
						|| SymptomApiClient.getInstance().getUserId() != extUser) {
					Log.i("TAG", "Wrong command: u - " + extUser + " n - " + extNeedSync);
					return;
				}
				Log.i("TAG", "Sync command: " + extUser);
				Intent startSync = new Intent(context, SymptomSyncService.class);
				startSync.putExtra("com.renrivex.antianxiety.api.start_sync", true);
				startService(startSync);
			}
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i("GCM", "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e("GCM", "Received error: " + errorId);
		// Each known error string maps to the GcmError of the same name; any other id stays NONE.
		GcmError error = GcmError.NONE;
		if (TextUtils.equals(errorId, "AUTHENTICATION_FAILED")) {
			error = GcmError.AUTHENTICATION_FAILED;
		} else {
			if (TextUtils.equals(errorId, "SERVICE_NOT_AVAILABLE")) {
				error = GcmError.SERVICE_NOT_AVAILABLE;
			} else {
				if (TextUtils.equals(errorId, "ACCOUNT_MISSING")) {
					error = GcmError.ACCOUNT_MISSING;
				} else {
					if (TextUtils.equals(errorId,
							"PHONE_REGISTRATION_ERROR")) {
						error = GcmError.PHONE_REGISTRATION_ERROR;
					} else {
						if (TextUtils.equals(errorId,
								"INVALID_PARAMETERS")) {
							error = GcmError.INVALID_PARAMETERS;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("GCM", "(ImmunizeGCM) Device registered: regId = " + regId);
		// The context is saved before RegistrationTask starts, so getContext already returns it
		// while registration runs.
		appContext = context;
		new RegistrationTask(this).register(new String[] { regId });
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.i("GCM", "(ImmunizeGCM) Device unregistered");
		// When device tokens are still stored, the method returns quietly; otherwise it logs that
		// the callback is ignored.
		if (DeviceTokens.hasTokens(context)) {
			return;
		}
		Log.i("GCM", "Ignoring unregister callback");
	}
}

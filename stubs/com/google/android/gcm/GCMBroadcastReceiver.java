/*
 * A stand-in for GCMBroadcastReceiver of the GCM client library (com.google.android.gcm),
 * written for this project.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's REGISTRATION and RECEIVE broadcasts and hands each one to the
 * app's GCMBaseIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent.getAction());
		service.putExtras(intent);
		service.setClassName(context, getGCMIntentServiceClassName(context));
		context.startService(service);
	}

	/**
	 * The class name of the service that handles the intents.
	 */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}

/*
 * Points the GCM broadcast receiver at GCMIntentService, building the class name from the app's
 * package name.
 */
package com.renrivex.antianxietylight.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
	private static final String TAG = GCMReceiver.class.getSimpleName();

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// This resolves to the class only while the application package equals the Java package.
		return context.getPackageName() + ".gcm.GCMIntentService";
	}
}

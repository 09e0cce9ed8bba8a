package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The app's registrar for push messages. It asks the push service to register or unregister
 * this device, keeps the registration id and remembers, apart from it, whether the API server
 * knows the device.
 */
public class DeviceTokens {
	private static final String PREFS_NAME = "com.renrivex.antianxietylight.gcm";
	private static final String REGISTRATION_ID = "registration_id";
	private static final String REGISTERED = "registered_on_server";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Nothing on the device is checked: the push service is the host's, and register only sends
	 * it an intent.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Throws IllegalStateException when no receiver of this package takes the push service's
	 * RECEIVE broadcast (GCMReceiver in the manifest).
	 */
	public static void checkSetup(Context context) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent,
				PackageManager.GET_INTENT_FILTERS).isEmpty())
			throw new IllegalStateException("No receiver for " + intent.getAction());
	}

	/**
	 * The registration id, or "" when there is none.
	 */
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString(REGISTRATION_ID, "");
	}

	public static void setRegistrationId(Context context, String registrationId) {
		getPrefs(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	/**
	 * The registration id the API sends as update_token, or null when there is none.
	 */
	public static String getUpdateToken(Context context) {
		String registrationId = getRegistrationId(context);
		if (registrationId.length() == 0)
			return null;
		return registrationId;
	}

	/**
	 * Asks the push service to register this application for the senders; the answer comes
	 * as a REGISTRATION broadcast to GCMReceiver.
	 */
	public static void register(Context context, String[] senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	/**
	 * Asks the push service to unregister this application.
	 */
	public static void unregister(Context context) {
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	/**
	 * Nothing is held between calls, so there is nothing to let go.
	 */
	public static void release(Context context) {
	}

	/**
	 * True while this device holds a registration id.
	 */
	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static void setRegistered(Context context, boolean registered) {
		getPrefs(context).edit().putBoolean(REGISTERED, registered).commit();
	}

	/**
	 * True once the API server knows this device (setRegistered).
	 */
	public static boolean hasTokens(Context context) {
		return getPrefs(context).getBoolean(REGISTERED, false);
	}
}

/*
 * Shows a progress notification as soon as it is constructed and removes it on request. The
 * constructor builds a notification with an indeterminate progress bar whose tap opens
 * MainActivity, and posts it under a fixed id. cancelNotification removes it by that same id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

public class NotificationHelper {

	private NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.ic_launcher;
		final Intent mainNotifyIntent = new Intent(context, MainActivity.class);
		final PendingIntent mainNotifyIntentPending = PendingIntent.getActivity(
				context, 0, mainNotifyIntent, 0);

		String notificationTitle = context.getString(R.string.notification_ticker);
		String notificationText = context.getString(R.string.notification_text);

		// Posting again under the same id replaces this notification rather than adding a second
		// one.
		notificationManager.notify(10234, new Notification.Builder(context)
				.setTicker(notificationTitle)
				.setContentTitle(notificationTitle)
				.setContentText(notificationText)
				.setProgress(0, 0, true)
				.setSmallIcon(icon)
				.setContentIntent(mainNotifyIntentPending)
				.build());
	}


	public void cancelNotification() {
		notificationManager.cancel(10234);
	}

}

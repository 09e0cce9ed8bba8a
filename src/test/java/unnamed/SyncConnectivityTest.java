/*
 * Tests that the sync service starts a sync when connectivity returns. setNetwork sets the shadow
 * ConnectivityManager's active network to connected or disconnected Wi-Fi. The service first runs
 * offline with no notification; after a connected network and a CONNECTIVITY_ACTION broadcast,
 * notification 10234 shows while the sync runs and is removed once "lastsync" is set, and the
 * client has received message 9. A second broadcast while still connected starts no task and posts
 * no notification.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

public class SyncConnectivityTest extends SyncServiceTestBase {

	private void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi with the available and connected flags following the argument.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	@Test
	public void networkBackStartsSyncWithProgressNotification() throws Exception {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		setNetwork(false);
		signIn();
		startService(true);
		assertEquals(0, notifications.size());
		SessionPrefs prefs = new SessionPrefs(app);
		idleUntil(() -> prefs.getBoolean("lastreports", false) && noTask());
		// With no network, the first sync runs without posting any notification.
		assertEquals(0, notifications.size());

		setNetwork(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		long end = System.currentTimeMillis() + 15000;
		// One main-looper message at a time, so the sync cannot finish before the check.
		while (notifications.getNotification(10234) == null && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				ShadowLooper.runMainLooperOneTask();
		}
		assertNotNull(notifications.getNotification(10234));
		// When the notification first appears, "lastsync" is still 0, so the notification is shown
		// before the sync ends.
		assertEquals(0, prefs.getLong("lastsync"));
		idleUntil(() -> prefs.getLong("lastsync") > 0 && noTask());
		assertNull(notifications.getNotification(10234));
		assertTrue(received.contains(9));

		// Another broadcast while still connected starts nothing.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(noTask());
		assertEquals(0, notifications.size());
	}
}

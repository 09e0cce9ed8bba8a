/*
 * Checks push handling through GCMReceiver and GCMIntentService. Creating MainActivity asks the
 * push service to REGISTER. A REGISTRATION reply sends the token to the server, and the next sync
 * carries it as update_token. Closing the screen unregisters, and the reply drops the token. A
 * RECEIVE with need_sync starts a sync only for the signed-in user while MainActivity is on top.
 * Errors, unregister callbacks and deleted-message notices are only logged. push() broadcasts and
 * runs the started GCMIntentService; serverToken and requests read what the server recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;
import com.renrivex.antianxietylight.api.SymptomSyncService;
import com.renrivex.antianxietylight.gcm.GCMIntentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages: the test plays the push service (its REGISTRATION and RECEIVE broadcasts to
 * GCMReceiver) and does Android's part for the GCMIntentService the receiver starts.
 */
public class PushTest extends AppTestBase {
	/**
	 * Intent actions of the push service: its replies, incoming messages, and the registration
	 * request the app sends it.
	 */
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";

	@Test
	public void registersSendsTheTokenAndRegistersAgainAfterUnregistering() throws Exception {
		signIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		// The first service that create starts is the REGISTER request, which comes before the
		// sync service start.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals(REGISTER, register.getAction());
		// The sender extra must carry the id from the gcm_id string resource.
		assertEquals(app.getString(R.string.gcm_id), register.getStringExtra("sender"));

		SymptomSyncService service = hostSyncService();
		c.start().resume().visible();
		idleUntil(() -> new SessionPrefs(app).getBoolean("lastreports", false));
		// The service start made on resume is kept and reused below to run further syncs by hand.
		Intent resumed = shadowOf(app).getNextStartedService();

		push(REGISTRATION, "registration_id", "reg-A");
		// The format is user id then token: user 1, stored by signIn, with the token reg-A.
		assertEquals("1 reg-A", serverToken());
		// Runs one sync by hand, with a new startId after the 1 that hostSyncService used.
		service.onStartCommand(resumed, 0, 2);
		idleUntil(() -> !requests("sync2s").isEmpty());
		assertEquals("reg-A", requests("sync2s").get(0).getString("update_token"));

		// Closing the main screen unregisters; the push service's reply drops the id.
		shadowOf(app).clearStartedServices();
		c.pause().stop().destroy();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
		// The push service's unregister reply names this package.
		push(REGISTRATION, "unregistered", app.getPackageName());
		int syncs = requests("sync2s").size();
		service.onStartCommand(resumed, 0, 3);
		idleUntil(() -> requests("sync2s").size() > syncs);
		// Requests are kept in arrival order, so index syncs is the first sync made after
		// unregistering; it must not carry update_token.
		assertFalse(requests("sync2s").get(syncs).has("update_token"));

		shadowOf(app).clearStartedServices();
		// A new MainActivity registers again.
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(REGISTER, shadowOf(app).getNextStartedService().getAction());
		shadowOf(app).clearStartedServices();
		push(REGISTRATION, "registration_id", "reg-B");
		// serverToken requires exactly one known device, so reg-B must have replaced reg-A and not
		// been added beside it.
		assertEquals("1 reg-B", serverToken());
	}

	@Test
	public void syncMessageForSignedInUserStartsSyncInForegroundOnly() throws Exception {
		signIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		SymptomSyncService service = hostSyncService();
		c.start().resume().visible();
		idleUntil(() -> new SessionPrefs(app).getBoolean("lastreports", false));
		shadowOf(app).clearStartedServices();

		// None of these three pushes may start a sync: user 2 is not the signed-in user 1,
		// need_sync 0 asks for none, and the last arrives while another app is on top.
		setTopActivity(new ComponentName(app, MainActivity.class));
		push(RECEIVE, "need_sync", "1", "user_id", "2");
		push(RECEIVE, "need_sync", "0", "user_id", "1");
		setTopActivity(new ComponentName("com.example.other", "com.example.other.Main"));
		push(RECEIVE, "need_sync", "1", "user_id", "1");
		// push() consumes the started services up to its GCMIntentService, so any sync start would
		// still be queued here.
		assertNull(shadowOf(app).getNextStartedService());

		setTopActivity(new ComponentName(app, MainActivity.class));
		push(RECEIVE, "need_sync", "1", "user_id", "1");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SymptomSyncService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("com.renrivex.antianxiety.api.start_sync", false));
		int syncs = requests("sync2s").size();
		service.onStartCommand(started, 0, 2);
		idleUntil(() -> requests("sync2s").size() > syncs);
	}

	@Test
	public void registrationErrorsUnregisteredAndDeletedMessagesAreOnlyLogged() throws Exception {
		// No signIn here, so nothing may reach the server and no registration id may be stored.
		push(REGISTRATION, "error", "ACCOUNT_MISSING");
		push(REGISTRATION, "error", "SERVICE_NOT_AVAILABLE");
		push(REGISTRATION, "unregistered", app.getPackageName());
		push(RECEIVE, "message_type", "deleted_messages", "total", "3");
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCM"))
			logs.add(item.msg);
		assertEquals(Arrays.asList("Received error: ACCOUNT_MISSING",
				"Received recoverable error: SERVICE_NOT_AVAILABLE", "(ImmunizeGCM) Device unregistered",
				"Ignoring unregister callback", "Received deleted messages notification"), logs);
		assertEquals("", DeviceTokens.getRegistrationId(app));
		assertFalse(DeviceTokens.isRegistered(app));
		assertTrue(server.getRequests().isEmpty());
	}

	/**
	 * The push service's broadcast to this package (it holds the SEND permission GCMReceiver
	 * asks for), then Android's part: the GCMIntentService GCMReceiver started (earlier started
	 * services are passed over) is created and handles the intent on its worker thread until it
	 * stops itself.
	 */
	private void push(String action, String... extras) throws Exception {
		// GCMReceiver only accepts broadcasts from senders holding SEND, so granting it to the app
		// lets this broadcast through.
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		// The category is the package name, addressing the broadcast to this app as the push
		// service does.
		Intent intent = new Intent(action).addCategory(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(intent);
		// The receiver runs on the main looper, so the looper is idled until it has started a
		// service.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		// Skips services started earlier, such as the sync start, so that they stay consumed and
		// only GCMIntentService is run.
		while (!GCMIntentService.class.getName().equals(started.getComponent().getClassName()))
			started = shadowOf(app).getNextStartedService();
		ServiceController<GCMIntentService> controller = Robolectric.buildService(GCMIntentService.class, started).create();
		controller.get().onStartCommand(started, 0, 1);
		// The intent is handled on the service's worker thread; the loop waits until the service
		// stops itself after handling it.
		idleUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
		// Destroyed before the next push builds a fresh instance for its own intent.
		controller.destroy();
	}

	private void setTopActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		// The receiver decides on syncing by the top activity of the running tasks, which this
		// sets through the ActivityManager shadow.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	/** The user id and token of the one device the server knows. */
	private String serverToken() throws Exception {
		// Fails if the server holds more than one device token.
		assertEquals(1, server.getTokens().size());
		JSONObject token = server.getTokens().values().iterator().next();
		return token.getLong("user_id") + " " + token.getString("token");
	}

	/**
	 * Requests in arrival order, filtered by command name; a request without a command matches
	 * none.
	 */
	private List<JSONObject> requests(String command) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : server.getRequests())
			if (r.optString("command").equals(command))
				found.add(r);
		return found;
	}
}

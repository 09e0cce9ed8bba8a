package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the sync service as Android does (start command with start_sync) and talks to it as a
 * bound client through its Messenger; the client's messages are kept in received.
 */
abstract class SyncServiceTestBase extends AppTestBase {
	protected final List<Integer> received = new ArrayList<Integer>();
	protected ServiceController<SymptomSyncService> controller;
	protected SymptomSyncService service;
	private Messenger messenger;
	private final Messenger client = new Messenger(new Handler(Looper.getMainLooper(), msg -> received.add(msg.what)));
	private int startId;

	private Intent syncIntent() {
		return new Intent(app, SymptomSyncService.class).putExtra("com.renrivex.antianxiety.api.start_sync", true);
	}

	/**
	 * Creates the service, binds it and registers a client (message 0, queued before the start
	 * command, so no reply is missed), then runs the start command.
	 */
	protected void startService(boolean register) throws Exception {
		controller = Robolectric.buildService(SymptomSyncService.class, syncIntent()).create();
		service = controller.get();
		messenger = new Messenger(service.onBind(syncIntent()));
		if (register)
			send(0, null);
		controller.startCommand(0, ++startId);
	}

	/** Another start command with start_sync, as the app or a push message sends. */
	protected void startCommand() {
		controller.withIntent(syncIntent()).startCommand(0, ++startId);
	}

	protected void send(int what, Object obj) throws Exception {
		Message msg = Message.obtain(null, what, obj);
		msg.replyTo = client;
		messenger.send(msg);
	}

	/** Signs in, starts the service with a client and waits for the first sync to finish. */
	protected void firstSync() throws Exception {
		signIn();
		startService(true);
		idleUntil(() -> new SessionPrefs(app).getBoolean("lastreports", false) && noTask());
		received.clear();
	}

	protected boolean noTask() {
		return SymptomSyncService.getTasks(service).isEmpty();
	}

	/** The rows of a query, columns joined by "|", rows by ", ". */
	protected String rows(String sql) {
		Cursor c = DatabaseManager.getInstance(app).rawQuery(sql);
		StringBuilder text = new StringBuilder();
		while (c.moveToNext()) {
			text.append(text.length() > 0 ? ", " : "");
			for (int i = 0; i < c.getColumnCount(); i++)
				text.append(i > 0 ? "|" : "").append(c.getString(i));
		}
		c.close();
		return text.toString();
	}

	/** ContentValues from column, value pairs. */
	protected static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		return values;
	}

	protected SymptomEntry storedSymptom(long id) {
		Cursor c = DatabaseManager.getInstance(app).query("symptoms_table", "symp_id==" + id);
		c.moveToFirst();
		SymptomEntry entry = SymptomEntry.fromCursor(c, false);
		c.close();
		return entry;
	}

	protected Report storedRecord(long id) {
		Cursor c = DatabaseManager.getInstance(app).query("records_table", "tr_id==" + id);
		c.moveToFirst();
		Report report = Report.fromCursor(c);
		c.close();
		return report;
	}
}

/*
 * Tests that a later timed sync uploads every kind of pending local change and merges the server's
 * changes in the same pass, and that a reply with a malformed item is dropped whole. The first
 * test builds server state through SymptomApiClient and runs a first sync. It then changes both
 * sides before calling startCommand again. The ids in its asserts are the server's: the local rows
 * 1009, 1001 and 1002 come back as 10, 5 and 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class TimedSyncTest extends SyncServiceTestBase {

	/**
	 * Five parameter slots with only the first filled, as saveRecord takes them. The calls to
	 * values with several mixed arguments further down can't bind to this one-String method, so
	 * they go to another overload.
	 */
	private static String[] values(String p1) {
		return new String[] { p1, null, null, null, null };
	}

	@Test
	public void laterSyncSendsPendingRowsAndStoresServerChanges() throws Exception {
		signIn();
		SymptomApiClient api = SymptomApiClient.getInstance();
		SymptomEntry juice = new SymptomEntry();
		juice.setName("Juice");
		juice.setDataType(16);
		// The first custom symptom gets id 8. Milk, saved next from the same object, is the
		// symptom 9 that the later steps mark for deletion.
		assertEquals("{\"status\":\"ok\",\"id\":8}", api.saveCustomSymptom(app, juice, true).getData());
		juice.setName("Milk");
		api.saveCustomSymptom(app, juice, true);
		api.saveRecord(app, "2024-05-12", 2, values("1"), "", -1);
		api.saveRecord(app, "2024-05-13", 4, values("8"), "", -1);
		startService(true);
		SessionPrefs prefs = new SessionPrefs(app);
		// The lastreports flag together with an idle task queue marks the end of the first full
		// sync.
		idleUntil(() -> prefs.getBoolean("lastreports", false) && noTask());
		// One record that was already there, plus the two just saved.
		assertEquals("1, 2, 3", rows("SELECT tr_id FROM records_table ORDER BY tr_id"));

		// Another device deletes symptom 8 and record 1 and adds record 4; this one has changes not
		// yet uploaded.
		api.deleteCustomSymptom(app, 8);
		api.deleteRecord(app, 1);
		api.saveRecord(app, "2024-05-14", 5, values("Flying"), "", -1);
		DatabaseManager db = DatabaseManager.getInstance(app);
		// Upload action codes as the outcome shows them: 2 sends an edit (7 becomes Tea on the
		// server), 3 a delete (9 ends as a tombstone) and 1 a create.
		db.update("symptoms_table", "symp_id==7", values("symp_name", "Tea", "symp_was_uploaded", 0, "symp_upload_action", 2));
		db.update("symptoms_table", "symp_id==9", values("symp_was_uploaded", 0, "symp_upload_action", 3));
		// 1009 is a local id the server doesn't know. The sync must swap it for the server's id,
		// 10 here, and carry that id to record 1001, which points at it.
		db.insert("symptoms_table", values("symp_id", 1009, "symp_name", "Yoga", "symp_disorder_id", 0, "symp_definer_id", 1,
				"symp_datatype", 1, "symp_was_uploaded", 0, "symp_upload_action", 1));
		// Parsed in the JVM's default time zone. The server gets the date and time split as
		// 2024-06-01 and 08:15:00, while the local row keeps this millisecond value.
		long date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-06-01 08:15:00").getTime();
		db.insert("records_table", values("tr_id", 1001, "tr_symp_id", 1009, "tr_symp_date", date, "tr_symp_p1", "30",
				"tr_record_uploaded", 0, "tr_record_upload_action", 1));
		db.insert("records_table", values("tr_id", 1002, "tr_symp_id", 6, "tr_symp_date", date, "tr_symp_p1", "12",
				"tr_record_uploaded", 0, "tr_record_upload_action", 1));
		db.update("records_table", "tr_id==2", values("tr_symp_p1", "3", "tr_record_uploaded", 0, "tr_record_upload_action", 2));
		db.update("records_table", "tr_id==3", values("tr_record_uploaded", 0, "tr_record_upload_action", 3));

		startCommand();
		// Waiting for code 9 in received and then an idle queue lets both the uploads and the
		// merge finish before the asserts.
		idleUntil(() -> received.contains(9) && noTask());

		Map<Long, JSONObject> symptoms = server.getSymptoms();
		assertEquals("Tea", symptoms.get(7L).getString("symp_name"));
		assertTrue(symptoms.get(9L).optBoolean("deleted"));
		assertEquals("Yoga|0|1", symptoms.get(10L).getString("symp_name") + "|" + symptoms.get(10L).getInt("symp_disorder")
				+ "|" + symptoms.get(10L).getInt("symp_datatypeid"));
		Map<Long, JSONObject> records = server.getRecords();
		assertEquals("3", records.get(2L).getString("tr_symp_p1"));
		assertTrue(records.get(3L).optBoolean("deleted"));
		// Record 1001 reached the server as id 5 with symptom 10, so its symptom id was mapped
		// before the record was sent.
		assertEquals("10|30|2024-06-01 08:15:00", records.get(5L).getLong("tr_symp_id") + "|"
				+ records.get(5L).getString("tr_symp_p1") + "|" + records.get(5L).getString("tr_symp_date") + " "
				+ records.get(5L).getString("tr_symp_time"));
		assertEquals("6|12", records.get(6L).getLong("tr_symp_id") + "|" + records.get(6L).getString("tr_symp_p1"));

		// Symptom 8 went with the other device's delete and 9 with this one's, and 1009 was
		// renumbered to 10.
		assertEquals("1, 2, 3, 4, 5, 6, 7, 10", rows("SELECT symp_id FROM symptoms_table ORDER BY symp_id"));
		assertEquals("7|Tea|1|0, 10|Yoga|1|0", rows("SELECT symp_id, symp_name, symp_was_uploaded, symp_upload_action "
				+ "FROM symptoms_table WHERE symp_id>6 ORDER BY symp_id"));
		// Record 1 is gone through the server's delete and 3 through the local one. Record 4 came
		// down from the server, and 5 and 6 replaced 1001 and 1002.
		assertEquals("2|2|3|1, 4|5|Flying|1, 5|10|30|1, 6|6|12|1", rows("SELECT tr_id, tr_symp_id, tr_symp_p1, "
				+ "tr_record_uploaded FROM records_table ORDER BY tr_id"));
		// Renumbering the row left its date untouched.
		assertEquals(String.valueOf(date), rows("SELECT tr_symp_date FROM records_table WHERE tr_id=5"));
		assertEquals("0", rows("SELECT COUNT(*) FROM records_table WHERE tr_record_upload_action!=0"));
		assertTrue(prefs.getLong("lastsync") > 0);
		assertTrue(prefs.getLong("lastrevisionsync") > 0);
	}

	@Test
	public void malformedChangesLeaveTheSyncPointAndTheRowsAsTheyWere() throws Exception {
		firstSync();
		SessionPrefs prefs = new SessionPrefs(app);
		// The two %s slots take the symptoms and records arrays. deleted_records [1] would remove
		// record 1 if any part of the reply were applied.
		String reply = "{\"status\":\"ok\",\"revision\":50,\"timestamp\":\"1700000000\",\"symptoms\":%s,"
				+ "\"deleted_symptoms\":[],\"records\":%s,\"deleted_records\":[1]}";
		// A symptom without its data type, then a record without its account and symptom ids.
		for (String[] changes : new String[][] { { "[{\"symp_id\":9}]", "[]" }, { "[]", "[{\"tr_id\":9,\"notes\":[]}]" } }) {
			answerEveryRequestWith(String.format(reply, changes[0], changes[1]));
			startCommand();
			idleUntil(this::noTask);
			// Neither the revision nor the delete of record 1 is kept, so one bad item makes the
			// whole reply be dropped.
			assertEquals(0, prefs.getLong("lastrevisionsync"));
			assertEquals("1", rows("SELECT tr_id FROM records_table"));
		}
	}
}

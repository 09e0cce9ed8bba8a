/*
 * Tests of SymptomSyncService's sync against the test server. The first sync stores the disorder
 * names, symptoms and the period's records with doctor notes, sets "lastsymptoms" and
 * "lastreports", stamps "details_last" with the current time and sends the client message 9.
 * Malformed replies still store the records that are usable but leave "lastsymptoms" false; a
 * reply with only broken data keeps "details_last" and the table unchanged. The last test steps
 * the main looper one message at a time and checks the service stops itself only after the reports
 * are stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class SyncServiceTest extends SyncServiceTestBase {

	@Test
	public void firstSyncStoresCatalogueThenRecordsOfThePeriod() throws Exception {
		// Taken before the sync, so details_last can be checked to fall inside the run.
		long before = System.currentTimeMillis();
		signIn();
		startService(true);
		SessionPrefs prefs = new SessionPrefs(app);
		idleUntil(() -> prefs.getBoolean("lastreports", false) && noTask());

		assertTrue(prefs.getBoolean("lastsymptoms", false));
		assertTrue(received.contains(9));
		// Disorder rows come out as id|name, ordered by id.
		assertEquals("0|Activities, 1|Anxiety, 2|Depression, 3|Sleep",
				rows("SELECT * FROM symptom_names_table ORDER BY symp_name_id"));
		assertEquals("1|Panic attack|1|7|1, 2|Worry|1|6|1, 3|Low mood|2|15|1, 4|Hours slept|3|1|1, "
				+ "5|Dream diary|3|2|1, 6|Walking|0|1|1, 7|Coffee|0|16|1", rows("SELECT symp_id, symp_name, "
				+ "symp_disorder_id, symp_datatype, symp_was_uploaded FROM symptoms_table ORDER BY symp_id"));
		// Each parameter is stored as JSON: type 0 carries the answer items, type 1 a number with
		// its label.
		assertEquals("Severity|min|{\"type\":0,\"items\":[\"Mild\",\"Moderate\",\"Severe\"],\"label\":\"Severity\"}|"
				+ "{\"type\":1,\"label\":\"Duration\"}", rows("SELECT symp_label1, symp_unit2, symp_parameter1, "
				+ "symp_parameter2 FROM symptoms_table WHERE symp_id=1"));

		// Midnight of that day in the default time zone, the value stored as tr_symp_date.
		long day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-10").getTime();
		// Stored as uploaded (1) with action 0, and with tr_id 1 as the server sent it.
		assertEquals("1|1|" + day + "|2|15|Before a meeting|1|0", rows("SELECT tr_id, tr_symp_id, tr_symp_date, "
				+ "tr_symp_p1, tr_symp_p2, tr_notes, tr_record_uploaded, tr_record_upload_action FROM records_table"));
		assertEquals("1|Dr. Jane Smith|Try the breathing exercise when it starts.|2024-05-11 10:00:00",
				rows("SELECT * FROM doc_comments_table"));
		long detailsLast = prefs.getLong("details_last");
		assertTrue(detailsLast >= before && detailsLast <= System.currentTimeMillis());
	}

	@Test
	public void malformedServerDataIsNotTakenAsSynced() throws Exception {
		signIn();
		// Disorder 2 has no name; record 6 has no doctor notes.
		answerEveryRequestWith("{\"status\":\"ok\",\"disorders\":{\"1\":\"Anxiety\",\"3\":\"Sleep\"},\"symptoms\":[],"
				+ "\"records\":[{\"id\":5,\"symp_id\":1,\"doc_notes\":[{\"doctor_name\":\"Dr. A\",\"note\":\"Rest\"}]},"
				+ "{\"id\":6,\"symp_id\":2}]}");
		startService(true);
		SessionPrefs prefs = new SessionPrefs(app);
		idleUntil(() -> prefs.getBoolean("lastreports", false) && noTask());
		assertFalse(prefs.getBoolean("lastsymptoms", false));
		// Both records are stored even though the catalogue in the same reply was rejected.
		assertEquals("5, 6", rows("SELECT tr_id FROM records_table ORDER BY tr_id"));
		assertEquals("5|Dr. A|Rest", rows("SELECT tr_id, doc_name, doc_comment FROM doc_comments_table"));
		long detailsLast = prefs.getLong("details_last");

		// A symptom without its data type, and a record without its symptom id.
		answerEveryRequestWith("{\"status\":\"ok\",\"disorders\":{\"1\":\"Anxiety\"},\"symptoms\":[{\"symp_id\":9}],"
				+ "\"records\":[{\"id\":7}]}");
		startCommand();
		idleUntil(this::noTask);
		assertFalse(prefs.getBoolean("lastsymptoms", false));
		// Only a symptom without a data type and a record without a symptom id arrive, so
		// details_last and the records table stay as they were.
		assertEquals(detailsLast, prefs.getLong("details_last"));
		assertEquals("5, 6", rows("SELECT tr_id FROM records_table ORDER BY tr_id"));
	}

	@Test
	public void stopsOnceNoClientAndNoTaskRemain() throws Exception {
		signIn();
		startService(true);
		// Message 2 is sent after the start command.
		send(2, null);
		SessionPrefs prefs = new SessionPrefs(app);
		long end = System.currentTimeMillis() + 15000;
		// Step the main looper one message at a time, up to the hand-over to FetchReportsTask.
		while (!prefs.getBoolean("lastsymptoms", false) && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				ShadowLooper.runMainLooperOneTask();
			if (!prefs.getBoolean("lastsymptoms", false))
				assertFalse(shadowOf(service).isStoppedBySelf());
		}
		assertFalse("stopped with a task still to run", shadowOf(service).isStoppedBySelf());
		idleUntil(() -> prefs.getBoolean("lastreports", false));
		// The service stops itself once the reports are stored and no task remains.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}

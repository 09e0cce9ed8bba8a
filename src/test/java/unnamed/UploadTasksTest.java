/*
 * Tests the single upload messages, judged by the server state after each one. Codes 3, 4 and 5
 * create, edit and delete a custom symptom, and 11, 12 and 13 do the same for a record. Each send
 * is awaited until no task runs, and then both the server and the local rows are checked. A row
 * that fails to upload keeps a local id such as 1007 and its pending action until a later sync
 * sends it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class UploadTasksTest extends SyncServiceTestBase {

	/**
	 * Waiting for an empty task queue after each send keeps the uploads one at a time, so the
	 * following asserts see the finished result.
	 */
	private void sendAndWait(int what, Object obj) throws Exception {
		send(what, obj);
		idleUntil(this::noTask);
	}

	private static SymptomEntry newSymptom(String name) {
		SymptomEntry symptom = new SymptomEntry();
		// -1 means no row exists yet. A successful create leaves the row with the server's id (8
		// here), and a failed one with a local id (1007).
		symptom.setSymptomId(-1);
		symptom.setName(name);
		symptom.setDefinerId(1);
		symptom.setDataType(1);
		symptom.setDisorderId(1);
		return symptom;
	}

	/**
	 * Only the first parameter is set, and the date is the current time.
	 */
	private static Report newRecord(SymptomEntry symptom, String value) {
		Report report = new Report();
		report.setSymptomId(symptom.getSymptomId());
		report.setSymptomName(symptom.getName());
		report.setDate(System.currentTimeMillis());
		report.getParameters()[0] = value;
		return report;
	}

	@Test
	public void uploadsReachTheServerAndRowsTakeItsIds() throws Exception {
		firstSync();
		sendAndWait(3, newSymptom("Yoga"));
		assertEquals("Yoga", server.getSymptoms().get(8L).getString("symp_name"));
		// The row took id 8 from the server, with uploaded 1, action 0 and not in process.
		assertEquals("8|Yoga|1|0|0", rows("SELECT symp_id, symp_name, symp_was_uploaded, symp_upload_action, "
				+ "symp_in_process FROM symptoms_table WHERE symp_id>7"));
		SymptomEntry yoga = storedSymptom(8);
		yoga.setName("Pilates");
		sendAndWait(4, yoga);
		assertEquals("Pilates", server.getSymptoms().get(8L).getString("symp_name"));
		assertEquals("8|Pilates|1|0", rows("SELECT symp_id, symp_name, symp_was_uploaded, symp_upload_action "
				+ "FROM symptoms_table WHERE symp_id>7"));

		// yoga came from storedSymptom(8), so the record goes out with symptom 8.
		sendAndWait(11, newRecord(yoga, "45"));
		assertEquals("45", server.getRecords().get(2L).getString("tr_symp_p1"));
		assertEquals("2|8|45|1|0|0", rows("SELECT tr_id, tr_symp_id, tr_symp_p1, tr_record_uploaded, "
				+ "tr_record_upload_action, tr_record_in_process FROM records_table WHERE tr_id>1"));
		Report record = storedRecord(2);
		record.getParameters()[0] = "50";
		sendAndWait(12, record);
		assertEquals("50", server.getRecords().get(2L).getString("tr_symp_p1"));
		assertEquals("2|50|1|0", rows("SELECT tr_id, tr_symp_p1, tr_record_uploaded, tr_record_upload_action "
				+ "FROM records_table WHERE tr_id>1"));

		// The record is deleted before its symptom.
		sendAndWait(13, storedRecord(2));
		sendAndWait(5, storedSymptom(8));
		assertTrue(server.getRecords().get(2L).optBoolean("deleted"));
		assertTrue(server.getSymptoms().get(8L).optBoolean("deleted"));
		// Confirmed deletes remove the rows locally rather than leaving them flagged.
		assertEquals("", rows("SELECT * FROM records_table WHERE tr_id>1"));
		assertEquals("", rows("SELECT * FROM symptoms_table WHERE symp_id>7"));
		// received logs the codes in arrival order. This exact sequence is part of what is
		// checked: each create and edit code appears twice and each delete code once.
		assertEquals("[3, 3, 4, 4, 11, 11, 12, 12, 13, 5]", received.toString());
	}

	@Test
	public void editingASymptomNotYetUploadedGivesTheRowTheServerId() throws Exception {
		firstSync();
		// Every request now fails with a busy error, so the create stays local as row 1007 with
		// action 1.
		answerEveryRequestWith("{\"status\":\"error\",\"error\":\"busy\"}");
		sendAndWait(3, newSymptom("Yoga"));
		answerFromStandIn();
		SymptomEntry yoga = storedSymptom(1007);
		yoga.setName("Pilates");
		// Editing a row that never reached the server still produces server id 8 and renumbers the
		// row, with the pending action cleared.
		sendAndWait(4, yoga);
		assertEquals("Pilates", server.getSymptoms().get(8L).getString("symp_name"));
		assertEquals("8|Pilates|1|0", rows("SELECT symp_id, symp_name, symp_was_uploaded, symp_upload_action "
				+ "FROM symptoms_table WHERE symp_id>7"));
	}

	@Test
	public void unreachableServerLeavesRowsPendingForTheNextSync() throws Exception {
		firstSync();
		// Binding port 0 and then closing the socket gives a port where nothing listens, so each
		// upload fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("symptom.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/app/api.php");

		SymptomEntry yoga = newSymptom("Yoga");
		sendAndWait(3, yoga);
		sendAndWait(11, newRecord(yoga, "45"));
		Report record = storedRecord(1);
		record.getParameters()[0] = "3";
		sendAndWait(12, record);
		sendAndWait(5, storedSymptom(7));
		// After the failed uploads, every row keeps uploaded 0 and in_process 0 along with its
		// pending action. The new Yoga has action 1, and Coffee has action 3 and stays until the
		// delete is confirmed.
		assertEquals("1007|Yoga|0|1|0, 7|Coffee|0|3|0", rows("SELECT symp_id, symp_name, symp_was_uploaded, "
				+ "symp_upload_action, symp_in_process FROM symptoms_table WHERE symp_id>6 ORDER BY symp_id DESC"));
		// The new record still points at the local symptom id 1007.
		assertEquals("1|1|3|0|2|0, 1001|1007|45|0|1|0", rows("SELECT tr_id, tr_symp_id, tr_symp_p1, tr_record_uploaded, "
				+ "tr_record_upload_action, tr_record_in_process FROM records_table ORDER BY tr_id"));
		// None of the four changes reached the server.
		assertFalse(server.getSymptoms().containsKey(8L));
		assertFalse(server.getSymptoms().get(7L).optBoolean("deleted"));
		assertEquals("2", server.getRecords().get(1L).getString("tr_symp_p1"));

		answerFromStandIn();
		// Clearing received makes the wait below see code 9 from this sync only.
		received.clear();
		startCommand();
		idleUntil(() -> received.contains(9) && noTask());
		assertEquals("Yoga", server.getSymptoms().get(8L).getString("symp_name"));
		// Record 1001 arrives as server record 2 with symptom 8, the id that Yoga's row took in
		// the same sync.
		assertEquals("8|45", server.getRecords().get(2L).getLong("tr_symp_id") + "|"
				+ server.getRecords().get(2L).getString("tr_symp_p1"));
		assertEquals("3", server.getRecords().get(1L).getString("tr_symp_p1"));
		assertTrue(server.getSymptoms().get(7L).optBoolean("deleted"));
		assertEquals("8|Yoga|1|0", rows("SELECT symp_id, symp_name, symp_was_uploaded, symp_upload_action "
				+ "FROM symptoms_table WHERE symp_id>6"));
		assertEquals("1|1|3|1|0, 2|8|45|1|0", rows("SELECT tr_id, tr_symp_id, tr_symp_p1, tr_record_uploaded, "
				+ "tr_record_upload_action FROM records_table ORDER BY tr_id"));
	}
}

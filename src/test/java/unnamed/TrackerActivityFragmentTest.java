/*
 * Robolectric tests of the tracker input screen. One test creates a record from a tracker row. The
 * other opens an existing record the way the reports edit tab does, edits it and then deletes it.
 * Each test checks the form, the record the server holds and the local records_table row, and it
 * waits with idleUntil because uploads finish in the background.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renrivex.antianxietylight.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class TrackerActivityFragmentTest extends MainScreenTestBase {

	private LinearLayout inputs() {
		return (LinearLayout) activity.findViewById(R.id.tracker_parameters);
	}

	private EditText notes() {
		return (EditText) activity.findViewById(R.id.tracker_notes);
	}

	/** The stored record as "symptom/p1/p2/notes/uploaded", or null when there is none. */
	private String storedRecord(long id) {
		// The id is bound as a query argument. getLong(0) is the symptom id and getInt(4) the
		// uploaded flag, so a synced row ends in /1. The cursor is closed before returning whether
		// or not a row was found.
		Cursor c = DatabaseManager.getInstance(app).queryTable("records_table", new String[] { "tr_symp_id",
				"tr_symp_p1", "tr_symp_p2", "tr_notes", "tr_record_uploaded" }, "tr_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		String row = c.moveToFirst() ? c.getLong(0) + "/" + c.getString(1) + "/" + c.getString(2) + "/"
				+ c.getString(3) + "/" + c.getInt(4) : null;
		c.close();
		return row;
	}

	/** Opens the record as the reports edit tab does: its entries and a TrackerClickListener. */
	private void openRecordFromEditTab(long recordId) {
		DatabaseManager db = DatabaseManager.getInstance(app);
		// Rows with upload action 3 are left out. The rest are ordered newest date first, then by
		// symptom id.
		Cursor c = db.queryJoin("records_table", "symptoms_table", "tr_symp_id", "symp_id",
				new String[] { "tr_record_upload_action!=3" }, null, new String[] { "tr_symp_date DESC ", "tr_symp_id" });
		ArrayList<SymptomEntry> entries = new ArrayList<SymptomEntry>();
		while (c.moveToNext())
			entries.add(SymptomEntry.fromTrackingCursor(db, c));
		c.close();
		View row = new View(activity);
		// performClick runs this listener directly, and the listener opens the screen for recordId
		// from this list.
		row.setOnClickListener(new TrackerClickListener(new EditDetailsAdapter(activity, entries), entries, recordId));
		row.performClick();
		// Runs the main looper so the screen the click posts is shown before the caller reads its
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newRecordIsStoredUploadedAndTakesTheServersId() throws Exception {
		startMainSynced();
		openTracker();
		tapTrackerRow("Panic attack");
		assertTrue(screenText(activity.findViewById(R.id.header_title)).contains("Panic attack"));
		assertEquals(2, inputs().getChildCount()); // Severity (a list) and Duration (a number)
		assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
		((Spinner) inputs().getChildAt(0)).setSelection(2);
		((EditText) inputs().getChildAt(1)).setText("20");
		notes().setText("After lunch");
		// Spinner position 2 goes out as p1 "3", so the stored value is the position plus one. The
		// edit-tab test shows the same rule: position 1 (Moderate) is read back from p1 "2".
		tap(R.id.save);

		// The server held one record, so it holds two once this upload lands.
		idleUntil(() -> server.getRecords().size() == 2);
		JSONObject sent = server.getRecords().get(2L);
		assertEquals("1/3/20/After lunch", sent.getLong("tr_symp_id") + "/" + sent.getString("tr_symp_p1") + "/"
				+ sent.getString("tr_symp_p2") + "/" + sent.getString("tr_notes"));
		// The local row now carries id 2, the server's id, and uploaded 1.
		idleUntil(() -> "1/3/20/After lunch/1".equals(storedRecord(2)));
		Cursor all = DatabaseManager.getInstance(app).rawQuery("SELECT tr_id FROM records_table ORDER BY tr_id");
		assertEquals(2, all.getCount()); // the seed's record and this one: its local id gave way
		all.close();
		assertNull(activity.findViewById(R.id.tracker_parameters)); // the screen closed
		idleUntil(() -> trackerRows().contains("Panic attack")); // the tracker reloads in the background
	}

	@Test
	public void recordFromEditTabIsPrefilledThenUpdatedAndDeleted() throws Exception {
		startMainSynced();
		tapTab(2);
		openRecordFromEditTab(1);
		assertEquals(1, ((Spinner) inputs().getChildAt(0)).getSelectedItemPosition()); // Moderate
		assertEquals("15", ((EditText) inputs().getChildAt(1)).getText().toString());
		assertEquals("Before a meeting", notes().getText().toString());
		((EditText) inputs().getChildAt(1)).setText("25");
		notes().setText("Before the exam");
		tap(R.id.save);
		// The screen closes as soon as save is tapped, before the upload, which the next wait
		// covers.
		assertNull(activity.findViewById(R.id.tracker_parameters));
		idleUntil(() -> "25".equals(server.getRecords().get(1L).optString("tr_symp_p2")));
		assertEquals("Before the exam", server.getRecords().get(1L).getString("tr_notes"));
		idleUntil(() -> "1/2/25/Before the exam/1".equals(storedRecord(1)));

		// Reopening reads the edited row, so the form shows 25 rather than the old 15.
		openRecordFromEditTab(1);
		assertEquals("25", ((EditText) inputs().getChildAt(1)).getText().toString());
		tap(R.id.delete);
		assertNull(activity.findViewById(R.id.tracker_parameters));
		// The server keeps a deleted tombstone, while the local row is removed entirely.
		idleUntil(() -> server.getRecords().get(1L).optBoolean("deleted") && storedRecord(1) == null);
		// Neither the update nor the delete created a second record on the server.
		assertFalse(server.getRecords().containsKey(2L));
	}
}

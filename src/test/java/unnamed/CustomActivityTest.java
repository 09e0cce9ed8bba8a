/*
 * Drives the custom-entry screen that the tracker's create row opens. Its save, update and delete
 * buttons change both the tracker list and the server's copy, and a save without a name is refused
 * with a toast. storedSymptom reads the local symptoms_table row, so the tests can see the id and
 * upload flag that the sync wrote back.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrivex.antianxietylight.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CustomActivityTest extends MainScreenTestBase {
	/**
	 * Must equal the toString of the tracker list's last item, including the single ellipsis
	 * character.
	 */
	private static final String CREATE = "Create your own…";

	private EditText name() {
		return (EditText) activity.findViewById(R.id.customized_name_spinner);
	}

	/** The stored symptom row as "name/disorder/uploaded", or null. */
	private String storedSymptom(long id) {
		Cursor c = DatabaseManager.getInstance(app).queryTable("symptoms_table", new String[] { "symp_name",
				"symp_disorder_id", "symp_was_uploaded" }, "symp_id = ?", new String[] { String.valueOf(id) },
				null, null, null);
		// Formats the row as name/disorder/uploaded; for example "Yoga/0/1" means disorder 0 and
		// uploaded flag 1. It returns null when no row has that id.
		String row = c.moveToFirst() ? c.getString(0) + "/" + c.getInt(1) + "/" + c.getInt(2) : null;
		c.close();
		return row;
	}

	/** Opens the custom screen from the "create" row and picks the existing entry at position. */
	private void openCustom(int position) {
		tapTrackerRow(CREATE);
		((Spinner) activity.findViewById(R.id.customized_spinner)).setSelection(position);
		// Idling lets the spinner's posted selection callback run, and that callback fills the
		// name field from the picked entry.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void activityIsCreatedUpdatedAndDeletedHereAndOnTheServer() throws Exception {
		startMainSynced();
		openTracker();
		tap(R.id.switcher_activities);
		openCustom(0);
		assertEquals("Coffee", name().getText().toString()); // the picked entry's name
		name().setText("");
		tap(R.id.save);
		assertEquals(activity.getString(R.string.toast_no_name), ShadowToast.getTextOfLatestToast());
		// The name field is still found after the refused save, which shows that the screen stayed
		// open.
		assertNotNull(name()); // still open

		name().setText("Yoga");
		tap(R.id.save);
		// name() returning null means the fragment has closed and its views have left the
		// hierarchy.
		assertNull(name());
		idleUntil(() -> trackerRows().equals(asList("Walking", "Coffee", "Yoga", CREATE)));
		// The server assigned id 8 to the new entry. Its symp_definerid of 1 matches the user id
		// that signIn stores.
		JSONObject made = server.getSymptoms().get(8L);
		assertEquals("Yoga/0/1", made.getString("symp_name") + "/" + made.getInt("symp_disorder") + "/"
				+ made.getInt("symp_definerid"));
		// took the server's id, and the shown list, which the update below edits, was reloaded with it
		idleUntil(() -> "Yoga/0/1".equals(storedSymptom(8))
				&& ((SymptomEntry) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(2)).getSymptomId() == 8);

		// Position 1 now selects Yoga, the entry just created.
		openCustom(1);
		name().setText("Yoga class");
		tap(R.id.update);
		assertNull(name());
		idleUntil(() -> trackerRows().equals(asList("Walking", "Coffee", "Yoga class", CREATE)));
		idleUntil(() -> "Yoga class".equals(server.getSymptoms().get(8L).getString("symp_name")));

		openCustom(1);
		tap(R.id.delete);
		assertNull(name());
		idleUntil(() -> trackerRows().equals(asList("Walking", "Coffee", CREATE)));
		// The server keeps a deleted symptom and marks it deleted, so get(8L) still returns it.
		idleUntil(() -> server.getSymptoms().get(8L).optBoolean("deleted"));
	}

	@Test
	public void screenOpenedWithoutAListClosesItself() throws Exception {
		startMain();
		activity.showFragment(new CustomActivityFragment());
		shadowOf(Looper.getMainLooper()).idle();
		// With no list handed over, the fragment closes itself at once and the header falls back
		// to Home.
		assertNull(name());
		assertEquals("Home", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
	}

	@Test
	public void symptomIsCreatedUnderTheFilteredDisorder() throws Exception {
		startMainSynced();
		openTracker();
		((Spinner) activity.findViewById(R.id.pt_disorder_spinner)).setSelection(1); // Depression
		shadowOf(Looper.getMainLooper()).idle();
		tapTrackerRow(CREATE);
		name().setText("Brooding");
		tap(R.id.save);
		idleUntil(() -> trackerRows().equals(asList("Low mood", "Brooding", CREATE)));
		// Stored under disorder 2, the one picked by the filter at position 1, with the uploaded
		// flag set.
		idleUntil(() -> "Brooding/2/1".equals(storedSymptom(8)));
		assertEquals(2, server.getSymptoms().get(8L).getInt("symp_disorder"));
	}
}

/*
 * Checks the tracker tab. The symptom list is filtered by the disorder spinner, the switch to
 * activities hides that filter, and every list ends with the create row. A sync reloads the list
 * with an entry added elsewhere. The header help button blinks a hint until its help dialog has
 * been shown once.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProgressTrackerTest extends MainScreenTestBase {

	@Test
	public void listsEndWithCreateRowSwitchFilterAndReloadAfterSync() throws Exception {
		startMainSynced();
		openTracker();
		Spinner disorders = (Spinner) activity.findViewById(R.id.pt_disorder_spinner);
		// Position 0 of the disorder spinner is Anxiety; position 1, picked below, shows the Low
		// mood list.
		assertEquals("Anxiety", disorders.getSelectedItem().toString());
		assertEquals(asList("Panic attack", "Worry", "Create your own…"), trackerRows());
		disorders.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("Low mood", "Create your own…"), trackerRows());

		tap(R.id.switcher_activities);
		assertEquals(asList("Walking", "Coffee", "Create your own…"), trackerRows());
		assertFalse(disorders.isShown());
		tap(R.id.switcher_symptoms);
		assertEquals(asList("Low mood", "Create your own…"), trackerRows());
		assertTrue(disorders.isShown());

		// the same user adds a symptom on another device; back in the app, the sync sends 9
		SymptomEntry added = new SymptomEntry();
		added.setName("Brooding");
		added.setDisorderId(2);
		// Saved straight through the API client, as another device would save it. A null error
		// means the server accepted the entry.
		assertNull(SymptomApiClient.getInstance().saveCustomSymptom(app, added, true).getError());
		// Pausing and resuming runs a new sync, and its result reloads the shown list.
		controller.pause().resume();
		idleUntil(() -> trackerRows().equals(asList("Low mood", "Brooding", "Create your own…")));
	}

	@Test
	public void helpButtonShowsHelpAndStopsTheHint() throws Exception {
		startMainSynced();
		openTracker();
		ImageView help = (ImageView) activity.findViewById(R.id.header_button_right);
		// the header started the hint: the button's image swaps every second
		idleUntil(() -> help.getDrawable() == MainActivity.getForwardTransition(activity));

		help.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.dialoginfo_progress_tracker),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// TabInfo_2 set to false records that the help was seen, which keeps the hint from
		// starting again.
		assertFalse(new SessionPrefs(app).getBoolean("TabInfo_2", true));

		idleForMillis(1200); // a swap already under way may still land
		// Clearing the image leaves a marker: if the hint were still running, a later swap would
		// set a drawable again.
		help.setImageDrawable(null);
		idleForMillis(2500); // longer than the 2 s period: no further swap
		assertNull(help.getDrawable());
	}

	/**
	 * Idles the main looper over a wall-clock span, so that delayed callbacks posted by the hint
	 * get their chance to run.
	 */
	private static void idleForMillis(long millis) throws InterruptedException {
		long end = System.nanoTime() / 1000000 + millis;
		while (System.nanoTime() / 1000000 < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}

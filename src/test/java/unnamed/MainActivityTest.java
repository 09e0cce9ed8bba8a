/*
 * Checks MainActivity as a three-tab shell. Creating it starts SymptomSyncService with the
 * start-sync extra, and each shown tab fragment registers a reply messenger with the service and
 * unregisters when it pauses. Pausing must still unbind after the connection was lost. Tapping the
 * shown tab again keeps it but closes a screen opened over it. Home must show six instruction
 * texts with bold headings. The service's client list is read live, so its size follows the tab
 * switches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;
import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends MainScreenTestBase {

	@Test
	public void threeTabsStartTheSyncAndFragmentsRegisterWhileShown() throws Exception {
		signIn();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		boolean syncStarted = false;
		// Only a started intent naming the sync service with the extra set to true counts; other
		// started services are passed over.
		for (Intent started : shadowOf(app).getAllStartedServices())
			syncStarted |= started.getComponent() != null
					&& started.getComponent().getClassName().equals(SymptomSyncService.class.getName())
					&& started.getBooleanExtra("com.renrivex.antianxiety.api.start_sync", false);
		assertTrue(syncStarted);
		service = hostSyncService();
		controller.start().resume().visible();
		activity = controller.get();
		assertEquals("Home\nTracker\nReports\n", screenText(tabBar()));
		// lastreports becomes true once the first sync has finished; this is the same wait that
		// startMainSynced uses.
		idleUntil(() -> new SessionPrefs(app).getBoolean("lastreports", false));

		// This is the list object the service keeps, so later sizes reflect registrations made
		// after this line.
		List clients = SymptomSyncService.getClients(service);
		assertEquals(1, clients.size()); // the activity's own reply messenger; home has none
		tapTab(1);
		// The tracker registers alongside the activity's messenger, so the count goes from 1 to 2.
		assertEquals(2, clients.size());
		tapTab(2); // the tracker unregisters as it pauses, the reports tab registers
		assertEquals(2, clients.size());
		assertEquals(activity.getString(R.string.reports_title_header),
				((TextView) activity.findViewById(R.id.header_title)).getText().toString());
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling lets the unregister messages reach the service; after that, neither the reports
		// tab nor the activity is left.
		assertEquals(0, clients.size());
	}

	@Test
	public void pausingAfterTheServiceConnectionWasLostStillUnbinds() {
		startMain();
		// Called directly to mimic a dropped connection; the activity must still unbind in
		// onPause.
		activity.onServiceDisconnected(new ComponentName(app, SymptomSyncService.class));
		controller.pause();
		assertFalse(shadowOf(app).getBoundServiceConnections().contains(activity));
	}

	@Test
	public void tappingTheShownTabKeepsItAndClosesTheScreenOverIt() throws Exception {
		startMainSynced();
		tapTab(2);
		// The second tap on the already shown Reports tab must neither replace nor clear it.
		tapTab(2);
		assertEquals(activity.getString(R.string.reports_title_header),
				((TextView) activity.findViewById(R.id.header_title)).getText().toString());
		assertNotNull(activity.findViewById(R.id.reports_list_view));

		openTracker();
		tapTrackerRow("Panic attack");
		assertNotNull(activity.findViewById(R.id.tracker_parameters));
		tapTab(1);
		// Switching tabs removed the parameter screen that had been opened over the tracker.
		assertNull(activity.findViewById(R.id.tracker_parameters));
		// The tracker reloads its lists in the background when it shows again.
		idleUntil(() -> trackerRows().contains("Panic attack"));
		assertTrue(((ListView) activity.findViewById(R.id.list)).isShown());
	}

	@Test
	public void homeShowsTheSixInstructionTexts() throws Exception {
		startMain();
		String[] headings = { "Welcome!", "Tracker", "Your own entries", "Reports", "Doctor notes", "Syncing" };
		int[] ids = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6 };
		for (int i = 0; i < ids.length; i++) {
			CharSequence text = ((TextView) activity.findViewById(ids[i])).getText();
			assertTrue(text.toString(), text.toString().startsWith(headings[i]));
			// No '<' left means the markup was rendered instead of being shown as text.
			assertTrue(text.toString(), text.toString().indexOf('<') < 0);
			// The heading's own character range must carry a bold StyleSpan; bold[0] throws if
			// there is none.
			StyleSpan[] bold = ((Spanned) text).getSpans(0, headings[i].length(), StyleSpan.class);
			assertEquals(Typeface.BOLD, bold[0].getStyle());
		}
		String tracker = ((TextView) activity.findViewById(R.id.text2)).getText().toString();
		assertTrue(tracker, tracker.contains("• Filter the symptoms by disorder."));
		assertEquals("Home", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
		// On Home this header button is hidden but still takes up its space.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.header_button_left2).getVisibility());
	}
}

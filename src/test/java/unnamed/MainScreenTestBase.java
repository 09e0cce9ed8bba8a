package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;
import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the app does (an account present, the sync service it starts hosted and
 * bound) and reads the tab bar and the tracker list.
 */
abstract class MainScreenTestBase extends AppTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected SymptomSyncService service;

	protected void startMain() {
		signIn();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		service = hostSyncService();
		controller.start().resume().visible();
		activity = controller.get();
	}

	/** Starts MainActivity and waits until the first sync has brought the catalogue and records. */
	protected void startMainSynced() throws Exception {
		startMain();
		idleUntil(() -> new SessionPrefs(app).getBoolean("lastreports", false));
	}

	/** The tab bar that TabActivity builds under its content area. */
	protected ViewGroup tabBar() {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (ViewGroup) root.getChildAt(1);
	}

	protected void tapTab(int index) {
		tabBar().getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tap(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The names the tracker list shows, in order. */
	protected List<String> trackerRows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i).toString());
		return rows;
	}

	/** Opens the tracker tab and waits for its lists (loaded in the background) to be shown. */
	protected void openTracker() throws Exception {
		tapTab(1);
		idleUntil(() -> trackerRows().size() > 1 && ((ListView) activity.findViewById(R.id.list)).getChildCount() > 1);
	}

	/** Taps the shown tracker row with that name. */
	protected void tapTrackerRow(String name) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		View row = list.getChildAt(trackerRows().indexOf(name) - list.getFirstVisiblePosition());
		row.findViewById(R.id.content).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

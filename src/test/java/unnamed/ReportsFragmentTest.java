/*
 * Robolectric tests of MainActivity's reports tab, built on records placed straight into
 * records_table after the first sync has stored the server's own record. openReports is the shared
 * entry point: it signs in, builds and shows the activity, waits for the sync flag "lastreports",
 * inserts five records over the last 20 days, then selects tab 2 and waits through loaded(). Each
 * test then drives the range buttons, date pickers, the type spinner, the edit list, a pull
 * gesture or messages to the activity, and reads the list back as newline-joined text. label and
 * heading format day(n), so expected strings follow today's date.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;
import com.renrivex.antianxietylight.api.SymptomSyncService;
import com.renrivex.antianxietylight.ui.RefreshableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reports tab of MainActivity over records stored as the app stores them: the seed's record
 * from the first sync, the others inserted as UploadNewRecordTask writes rows.
 */
@Config(qualifiers = "h1200dp")
public class ReportsFragmentTest extends AppTestBase {
	/**
	 * Set by openReports; recreate() keeps the same controller, so view() and reports() then reach
	 * the new activity.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * Fetched after create() and before start(); tests poll its task list to know when fetches and
	 * syncs have drained.
	 */
	private SymptomSyncService service;
	/**
	 * Each record() call takes the next id, so inserted rows get distinct tr_id values from 100
	 * upward.
	 */
	private long nextId = 100;

	/** A day relative to today at 10:00, the time the records get. */
	private static Calendar day(int daysAgo) {
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls across month and year ends; a negative daysAgo gives a future day, as
		// the picker test uses with day(-3).
		day.add(Calendar.DATE, -daysAgo);
		// Only the hour is set: minutes and seconds keep the current time, but the record still
		// lands inside that calendar day.
		day.set(Calendar.HOUR_OF_DAY, 10);
		return day;
	}

	private static String label(int daysAgo) {
		// Same pattern as the range buttons show, e.g. "2024.05.10"; Locale.US keeps the digits
		// fixed.
		return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(day(daysAgo).getTime());
	}

	private static String heading(int daysAgo) {
		// Default-locale pattern of the list's day headings, e.g. "10 May 2024" for the synced
		// record's day.
		return new SimpleDateFormat("dd MMM yyyy").format(day(daysAgo).getTime());
	}

	private void record(long symptomId, int daysAgo, String p1, String p2) {
		record(symptomId, day(daysAgo).getTimeInMillis(), p1, p2);
	}

	/** Stores an uploaded record of the symptom at that time (ms) with values p1, p2 and no notes. */
	private void record(long symptomId, long time, String p1, String p2) {
		Report report = new Report();
		report.setSymptomId(symptomId);
		report.setDate(time);
		// Five parameter slots; only the first two carry values, the rest stay null like an empty
		// answer.
		report.setParameters(new String[] { p1, p2, null, null, null });
		report.setNotes("");
		ContentValues values = report.toContentValues();
		values.put("tr_id", nextId++);
		// Uploaded flag 1 with action 0, unlike the pending row in the pull-to-refresh test, which
		// has action 1 and no uploaded flag and is sent to the server.
		values.put("tr_record_uploaded", 1);
		values.put("tr_record_upload_action", 0);
		DatabaseManager.getInstance(app).insert("records_table", values);
	}

	/** Signs in, runs the first sync, stores records of the last days and opens the tab. */
	private void openReports() throws Exception {
		signIn();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		service = hostSyncService();
		controller.start().resume().visible();
		// Records are inserted only after the first sync has stored its reports, so the tab's
		// first load sees both.
		idleUntil(() -> new SessionPrefs(app).getBoolean("lastreports", false));
		// Symptom ids follow the synced catalogue: 4 Hours slept, 1 Panic attack (3 shows as
		// "Severe", 20 as its duration), 2 Worry (2 shows as "Average"), 6 Walking at 5 and 20
		// days back.
		record(4, 0, "7", null);
		record(1, 0, "3", "20");
		record(2, 1, "2", null);
		record(6, 5, "30", null);
		record(6, 20, "45", null);
		controller.get().selectTab(2);
		// The list view exists only once the fragment for tab 2 has been inflated.
		idleUntil(() -> view(R.id.reports_list_view) != null);
		loaded();
	}

	private View view(int id) {
		return controller.get().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private ReportsFragment reports() {
		// The fragment is looked up by the tag it is added under, "tab:2".
		return (ReportsFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab:2");
	}

	private String list() {
		return screenText(view(R.id.reports_list_view));
	}

	/** Waits until the loads started, and any the list's next layout starts, have filled the list. */
	private void loaded() throws Exception {
		// The empty view stays visible while a load is pending; its hiding marks a filled list.
		idleUntil(() -> view(R.id.empty_view).getVisibility() == View.GONE);
		// An extra idle lets a layout pass run; if that pass starts another load, the empty view
		// shows again and the wait repeats.
		shadowOf(Looper.getMainLooper()).idle();
		if (view(R.id.empty_view).getVisibility() != View.GONE)
			loaded();
	}

	private void click(int id) throws Exception {
		view(id).performClick();
		loaded();
	}

	/** Opens the date picker behind the view and confirms the day the user picks. */
	private void pick(int id, Calendar day) throws Exception {
		view(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is already 0-based, as updateDate expects.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		// The picker only reports a date once confirmed with the positive button.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		loaded();
	}

	private TextView shown(String text) {
		return find(view(R.id.reports_list_view), text);
	}

	private static TextView find(View root, String text) {
		// Depth-first search that returns the first TextView whose whole text matches exactly, or
		// null when no view in the tree matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void rangeButtonsAndDatePickersSetTheDatesAndReload() throws Exception {
		openReports();
		// Both bounds start at today, so only today's records show; end_date shows the older
		// bound, start_date the newer.
		assertEquals(label(0), text(R.id.end_date));
		assertEquals(label(0), text(R.id.start_date));
		assertTrue(list(), list().contains("Hours slept\n7\n"));
		assertFalse(list().contains("Worry"));

		click(R.id.days_1);
		// One day means yesterday alone, so yesterday's Worry appears and today's Hours slept
		// leaves.
		assertEquals(label(1) + label(1), text(R.id.end_date) + text(R.id.start_date));
		assertTrue(list().contains(heading(1) + "\nWorry\nAverage\n"));
		assertFalse(list().contains("Hours slept"));

		click(R.id.days_7);
		// Seven days back to today includes the walk of 5 days ago but not the one of 20 days ago
		// (value 45).
		assertEquals(label(7) + label(0), text(R.id.end_date) + text(R.id.start_date));
		assertTrue(list().contains("Hours slept") && list().contains("Worry") && list().contains("Walking\n30\n"));
		assertFalse(list().contains("45"));

		click(R.id.days_30);
		assertEquals(label(30) + label(0), text(R.id.end_date) + text(R.id.start_date));
		assertTrue(list().contains("45"));

		// The older bound moves to 3 days ago: the walk of 5 days ago leaves the list.
		pick(R.id.end_date, day(3));
		assertEquals(label(3) + label(0), text(R.id.end_date) + text(R.id.start_date));
		assertTrue(list().contains("Worry"));
		assertFalse(list().contains("Walking"));

		// A newer bound older than the older one pulls the older one along.
		pick(R.id.start_date, day(5));
		assertEquals(label(5) + label(5), text(R.id.end_date) + text(R.id.start_date));
		// The list ends at that day's heading followed by its single walk, so no older day follows
		// it.
		assertEquals(heading(5) + "\nWalking\n30\n", list().substring(list().indexOf(heading(5))));

		// An older bound after the newer one is kept at the newer one.
		pick(R.id.end_date, day(0));
		// Both bounds stay at 5 days ago.
		assertEquals(label(5) + label(5), text(R.id.end_date) + text(R.id.start_date));

		// A future day, as older devices without a maximum date allow, becomes now.
		view(R.id.start_date).performClick();
		Calendar future = day(-3);
		// The listener is called directly, not through updateDate and the button, so the future
		// day reaches the fragment unchanged.
		ShadowDatePickerDialog picker = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog());
		picker.getOnDateSetListenerCallback().onDateSet(null, future.get(Calendar.YEAR),
				future.get(Calendar.MONTH), future.get(Calendar.DATE));
		loaded();
		// The newer bound falls back to today while the older one stays 5 days back, so today's
		// records return.
		assertEquals(label(5) + label(0), text(R.id.end_date) + text(R.id.start_date));
		assertTrue(list().contains("Hours slept"));
	}

	@Test
	public void detailsGroupByDayNewestFirstAndATappedRowFilters() throws Exception {
		openReports();
		Calendar seed = Calendar.getInstance();
		seed.set(2024, Calendar.MAY, 10);
		// Moving the older bound to the synced record's day brings that record into range.
		pick(R.id.end_date, seed);
		String list = list();
		// Headings run newest first: today before yesterday, and yesterday before 10 May 2024.
		int today = list.indexOf(heading(0)), yesterday = list.indexOf(heading(1)), first = list.indexOf("10 May 2024");
		assertTrue(list, 0 < today && today < yesterday && yesterday < first);
		assertTrue(list.substring(today, yesterday).contains("Panic attack\nSevere, 20\n"));
		assertTrue(list.substring(today, yesterday).contains("Hours slept\n7\n"));
		// The synced record shows "Moderate" for value 2, then 15 and its notes, then the doctor's
		// note with its time in parentheses.
		assertTrue(list.substring(first).startsWith("10 May 2024\nPanic attack\nModerate, 15, Before a meeting\n"
				+ "Note from Dr. Jane Smith ("));
		assertTrue(list.substring(first).contains("): Try the breathing exercise when it starts."));
		Spanned answer = (Spanned) shown("Severe, 20").getText();
		// Only the numeric part of the answer is coloured: the first span covers exactly "20".
		ForegroundColorSpan number = answer.getSpans(0, answer.length(), ForegroundColorSpan.class)[0];
		assertEquals("20", answer.subSequence(answer.getSpanStart(number), answer.getSpanEnd(number)).toString());
		assertEquals(View.GONE, view(R.id.button_restore_filter).getVisibility());

		((View) shown("Severe, 20").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list = list();
		// Yesterday had no Panic attack, so its heading leaves along with the other symptoms.
		assertFalse(list, list.contains("Hours slept") || list.contains("Worry") || list.contains(heading(1)));
		assertTrue(list.contains("Severe, 20") && list.contains("Moderate, 15"));
		assertEquals(View.VISIBLE, view(R.id.button_restore_filter).getVisibility());

		view(R.id.button_restore_filter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list().contains("Hours slept\n7\n") && list().contains("Worry"));
		assertEquals(View.GONE, view(R.id.button_restore_filter).getVisibility());
	}

	@Test
	public void summaryCountsAnswersAndSumsNumbersPerSymptom() throws Exception {
		openReports();
		// These add to openReports' records. Over 7 days Panic attack has "Severe" with 20 and 40
		// and "Moderate" with 5.5; Worry has 2, 2 and 3; Hours slept has 7 and 8.5.
		record(1, 1, "3", "40");
		record(1, 2, "2", "5.5");
		record(2, 0, "2", null);
		record(2, 2, "3", null);
		record(4, 1, "8.5", null);
		click(R.id.days_7);
		((Spinner) view(R.id.choose_type)).setSelection(1);
		loaded();
		String list = list();
		// Numbers are grouped by answer: Severe totals 20+40=60, average 30, min 20, max 40;
		// Moderate's single 5.5 fills every column.
		assertTrue(list, list.contains("Panic attack\nTotal, min\nAverage\nMin\nMax\nModerate\n5.5\n5.5\n5.5\n5.5\nSevere\n60\n30\n20\n40\n"));
		// Answers are counted: two records give "Average" (2) and one gives "High" (3).
		assertTrue(list.contains("Worry\nAverage: \n2 time(s)\nHigh: \n1 time(s)\n"));
		// Hours slept: 7+8.5=15.5 in total, 15.5/2=7.75 on average.
		assertTrue(list.contains("Hours slept\nTotal, h\nAverage\nMin\nMax\n15.5\n7.75\n7\n8.5\n"));
		// The walk of 20 days ago (45) is out of range, so Walking has just 30.
		assertTrue(list.contains("Walking\nTotal, min\nAverage\nMin\nMax\n30\n30\n30\n30\n"));
	}

	@Test
	public void theLastDayCountsWholeUpToTheNextMidnight() throws Exception {
		openReports();
		long midnight = DateUtils.convertDate(System.currentTimeMillis());
		// Thirty minutes before the returned midnight falls inside yesterday's range; a record
		// exactly at midnight belongs to today.
		record(4, midnight - 30 * 60 * 1000, "9", null); // 23:30 yesterday
		record(4, midnight, "11", null);
		click(R.id.days_1);
		assertTrue(list(), list().contains("Hours slept\n9\n"));
		// Yesterday's range stops at midnight, so the record stamped exactly then ("11") stays
		// out.
		assertFalse(list().contains("11"));
		((Spinner) view(R.id.choose_type)).setSelection(1);
		loaded();
		assertTrue(list(), list().contains("Hours slept\nTotal, h\nAverage\nMin\nMax\n9\n9\n9\n9\n"));
	}

	@Test
	public void aRecreationBeforeTheSummaryHasLoadedKeepsTheChosenRange() throws Exception {
		openReports();
		click(R.id.days_7);
		// While this thread holds the database manager's lock, the summary load cannot finish, so
		// the recreation happens before it loads.
		synchronized (DatabaseManager.getInstance(app)) { // holds the summary load back
			((Spinner) view(R.id.choose_type)).setSelection(1);
			shadowOf(Looper.getMainLooper()).idle();
			controller.recreate();
		}
		// The rebuilt tab shows the 7-day range chosen before the recreation, and the held load
		// later completes.
		assertEquals(label(7) + label(0), text(R.id.end_date) + text(R.id.start_date));
		idleUntil(() -> list().contains("Walking"));
	}

	/** Shows the walk of 5 days ago alone, adds today's first record, then removes the walk's day. */
	private void regroup(ArrayAdapter adapter, Consumer<ArrayList> setData) throws Exception {
		idleUntil(() -> SymptomSyncService.getTasks(service).isEmpty()); // the fetch's reload too
		loaded();
		// The list runs newest first: element 0 is today's first entry, the last element is the
		// walk of 5 days ago.
		ArrayList all = reports().detailsList;
		String today = ((SymptomEntry) all.get(0)).getName();
		// A copy of the last element is passed, so detailsList itself stays unchanged for the
		// later add.
		setData.accept(new ArrayList(all.subList(all.size() - 1, all.size())));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list(), list().contains("Walking") && !list().contains(today));
		adapter.add(new ArrayList(all.subList(0, 1)));
		// Item 0 is the walk's day, which was the only item before the add.
		adapter.remove(adapter.getItem(0));
		shadowOf(Looper.getMainLooper()).idle();
		// Today's rows return under their own heading once its day is added and the walk's day is
		// removed.
		assertTrue(list(), list().contains(heading(0)) && list().contains(today) && !list().contains("Walking"));
	}

	@Test
	public void detailsAndEditListsKeepEachDaysRowsWhenDaysAreSetAddedAndRemoved() throws Exception {
		openReports();
		click(R.id.days_7);
		// The same sequence is checked first on the details adapter, then again on the edit
		// adapter after switching lists.
		regroup(reports().detailsAdapter, reports().detailsAdapter::setData);
		click(R.id.button_edit);
		regroup(reports().editAdapter, reports().editAdapter::setData);
	}

	@Test
	public void editTabListsTheRangeAndOpensTheTappedRecord() throws Exception {
		openReports();
		click(R.id.button_edit);
		String list = list();
		// Edit rows read "name - values, " followed by an Edit button; only today's range shows,
		// so Worry is absent.
		assertTrue(list, list.contains("Panic attack - Severe, 20, \nEdit\n"));
		assertTrue(list.contains("Hours slept - 7, \nEdit\n"));
		assertFalse(list.contains("Worry") || list.contains("Details"));

		// The Edit button is looked up inside the row that holds the tapped record's text.
		find((View) shown("Panic attack - Severe, 20, ").getParent().getParent(), "Edit").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = view(R.id.tracker_parameters).getRootView();
		assertEquals("Panic attack", text(R.id.header_title));
		// The editor reopens the record's answers: the first parameter's spinner selects "Severe"
		// for the stored 3.
		assertEquals("Severe", ((Spinner) ((ViewGroup) view(R.id.tracker_parameters)).getChildAt(0)).getSelectedItem());
		assertTrue(screenText(screen).contains("20"));
		assertEquals(View.VISIBLE, view(R.id.delete).getVisibility());
	}

	@Test
	public void pullToRefreshSyncsAndStopsWhenTheReloadEnds() throws Exception {
		openReports();
		Report pending = new Report();
		pending.setSymptomId(6);
		pending.setDate(day(0).getTimeInMillis());
		pending.setParameters(new String[] { "12", null, null, null, null });
		pending.setNotes("walk");
		// Action 1 with no uploaded flag leaves this row for the next sync to send.
		ContentValues values = pending.toContentValues();
		values.put("tr_id", 1001);
		values.put("tr_record_upload_action", 1);
		DatabaseManager.getInstance(app).insert("records_table", values);

		idleUntil(() -> SymptomSyncService.getTasks(service).isEmpty()); // a running fetch would hold the sync back
		RefreshableListView list = (RefreshableListView) view(R.id.reports_list_view);
		// Twice the target margin plus 10 pixels; the two moves cover half and then the whole
		// distance.
		int pull = 2 * RefreshableListView.getTargetMargin(list) + 10;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 20 + pull / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 20 + pull, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, 20 + pull, 0));
		// The header text sits in the first child of the list's first child.
		TextView header = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertTrue(list.isRefreshing());
		assertEquals("Refreshing...", header.getText().toString());
		// While refreshing, the header is held open at least the target margin high.
		assertTrue(header.getLayoutParams().height >= RefreshableListView.getTargetMargin(list));
		idleUntil(() -> !list.isRefreshing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pull to refresh", header.getText().toString());
		// When the reload ends, the header text resets and its height collapses to 0.
		assertEquals(0, header.getLayoutParams().height);
		boolean uploaded = false;
		for (JSONObject record : server.getRecords().values())
			uploaded |= "walk".equals(record.optString("tr_notes"));
		assertTrue(server.getRecords().toString(), uploaded);
	}

	@Test
	public void savedChangedAndDeletedRecordsReloadTheDetails() throws Exception {
		openReports();
		ArrayList tasks = SymptomSyncService.getTasks(service);
		Report report = new Report();
		report.setSymptomId(2);
		report.setSymptomName("Worry");
		report.setDate(day(0).getTimeInMillis());
		report.setParameters(new String[] { "3", null, null, null, null });
		report.setNotes("");
		// Message 11 with a Worry value of 3 makes the row appear as "High".
		controller.get().sendMessage(Message.obtain(null, 11, report));
		idleUntil(() -> list().contains("Worry\nHigh\n") && tasks.isEmpty());

		// The same Report is changed to 1 and sent again with message 12, so the row shows "Low".
		report.getParameters()[0] = "1";
		controller.get().sendMessage(Message.obtain(null, 12, report));
		idleUntil(() -> list().contains("Worry\nLow\n") && tasks.isEmpty());

		controller.get().sendMessage(Message.obtain(null, 13, report));
		// After message 13 the Worry row is gone while the other records stay.
		idleUntil(() -> !list().contains("Worry") && list().contains("Hours slept"));
	}

	@Test
	public void helpButtonShowsHelpAndStopsTheHintAndTheTabSurvivesRecreation() throws Exception {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		openReports();
		// Threads started by openReports; java.util.Timer names its threads "Timer-" by default,
		// so these are the hint's timers.
		Set<Thread> hint = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		hint.removeAll(before);
		hint.removeIf(t -> !t.getName().startsWith("Timer"));
		assertFalse(hint.isEmpty());

		view(R.id.header_button_right).performClick();
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialoginfo_reports), shadowOf(help).getMessage().toString());
		// Opening the help stores TabInfo_3 as false.
		assertFalse(new SessionPrefs(app).getBoolean("TabInfo_3", true));
		// The hint's timer threads end after the help is shown.
		idleUntil(() -> hint.stream().noneMatch(Thread::isAlive));

		click(R.id.days_7);
		((Spinner) view(R.id.choose_type)).setSelection(1);
		loaded();
		String summary = list();
		controller.recreate();
		idleUntil(() -> view(R.id.reports_list_view) != null && list().contains("Walking"));
		assertEquals(label(7) + label(0), text(R.id.end_date) + text(R.id.start_date));
		assertEquals("Summary", ((Spinner) view(R.id.choose_type)).getSelectedItem());
		// After recreation the range, spinner choice and whole summary text match what was shown
		// before.
		assertEquals(summary, list());
	}
}

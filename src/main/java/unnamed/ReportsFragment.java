/*
 * Drives the reports screen: a list header with date bounds, range buttons and a type spinner,
 * plus view and edit tabs over one list. state picks the tab (0 view, 1 edit) and listState the
 * spinner entry (0 details, 1 summary); applyListState sets the matching adapter and calls
 * reloadData, which cancels the previous load and starts a DetailsLoadTask or SummaryLoadTask that
 * writes back into the package-visible fields. startMillis holds the newer day and endMillis the
 * older one, and the tasks receive them swapped. onCreateView finds the views and sets the dates;
 * onActivityCreated builds the adapters before anything loads into them.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;
import com.renrivex.antianxietylight.ui.RefreshableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ReportsFragment extends Fragment implements Handler.Callback,
		AdapterView.OnItemSelectedListener, RefreshListener {
	
	/**
	 * Created in onActivityCreated; the load tasks set data on these adapters directly.
	 */
	ReportsDetailsAdapter detailsAdapter;
	ReportSummaryAdapter statsAdapter;

	/**
	 * The latest load of each kind, kept so reloadData can cancel it before starting another.
	 */
	private DetailsLoadTask detailsTask;
	private SummaryLoadTask statsTask;

	private RefreshableListView reportsListView;
	
	private View chooseTypeLayout;
	private TextView chooseTypeTitle;
	private Spinner chooseTypeSpinner;

	private View viewButton;
	private View editButton;
	private View listHeaderView;
	private View restoreFilterButton;
	EditDetailsAdapter editAdapter;
	/**
	 * Wraps a Handler with this fragment as callback, so messages sent through it arrive in
	 * handleMessage; given to the activity in onResume and onPause.
	 */
	private Messenger messenger;
	private View emptyView;

	/**
	 * Tab: 0 is the view tab, 1 the edit tab; set by the tab click listeners and saved as mState.
	 */
	int state = 0;
	/**
	 * Last range button value (0, 1, 7 or 30); saved as mRange so a restore can recompute the
	 * dates.
	 */
	private int range;
	
	/**
	 * Bounds of the last applied summary and details loads, older day as start, -1 until one
	 * completes; saved so a restore can put the date views back.
	 */
	long summaryStartMillis = -1;
	long summaryEndMillis = -1;
	
	long detailsStartMillis = -1;
	long detailsEndMillis = -1;
	
	/**
	 * Last loaded results, saved as mStats and mDetails; detailsList is shared by the details and
	 * edit adapters.
	 */
	ArrayList statsList;
	ArrayList detailsList;
	
	private void initTitle() {
		DateUtils.setupTitleBar(getActivity(), getView(), getString(R.string.reports_title_header), new ReportsInfoClickListener(this), null, true, null, "", 3);
	}

	/**
	 * Selected bounds as local midnights: startMillis is the newer day, shown in startDateView,
	 * and endMillis the older, shown in endDateView.
	 */
	long startMillis = 0;
	long endMillis = 0;

	/**
	 * Shared scratch calendar: setRange and both date listeners move it, and the date pickers open
	 * on whatever day it holds.
	 */
	Calendar calendar;
	TextView startDateView;
	TextView endDateView;
	private TextView days30View;
	private TextView days7View;
	private TextView days1View;
	private TextView days0View;
	/**
	 * Spinner position: 0 shows details, 1 the summary.
	 */
	int listState;
	/**
	 * Id selected in the details list, -1 when none; any value of 0 or more shows the restore
	 * button.
	 */
	private long filterId = -1;
	
	private void setCalendarToNow() {
		calendar.setTimeInMillis(System.currentTimeMillis());
	}
	
	/**
	 * The restore button appears only on the view tab with the details list and a filter set.
	 */
	private void updateRestoreFilterVisibility() {
		if(filterId >= 0 && listState == 0 && state == 0) {
			restoreFilterButton.setVisibility(View.VISIBLE);
		}
		else {
			restoreFilterButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In the view tab only listState 0 and 1 pick an adapter and reload; other values leave the
	 * list as it is.
	 */
	final void applyListState() {
		updateRestoreFilterVisibility();
		switch (state) {
		case 0:
			editButton.setSelected(false);
			viewButton.setSelected(true);
			chooseTypeTitle.setVisibility(View.VISIBLE);
			chooseTypeLayout.setVisibility(View.VISIBLE);
			switch (listState) {
			case 0:
				reportsListView.setAdapter(detailsAdapter);
				reloadData(listState);
				break;
			case 1:
				reportsListView.setAdapter(statsAdapter);
				reloadData(listState);
				break;

			default:
				break;
			}
			break;
		case 1:
			editButton.setSelected(true);
			viewButton.setSelected(false);
			chooseTypeTitle.setVisibility(View.GONE);
			chooseTypeLayout.setVisibility(View.GONE);
			reportsListView.setAdapter(editAdapter);
			// Details loads also fill editAdapter, so the edit tab reuses the details query.
			reloadData(0);
			break;

		default:
			break;
		}
	}

	/**
	 * Each load task calls this as it is built; the empty view then stays up until a result hides
	 * it.
	 */
	final void showEmptyView() {
		if(emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Also ends a running pull-to-refresh, so a completed load is what stops the refresh
	 * indicator.
	 */
	final void hideEmptyView() {
		if(reportsListView != null && reportsListView.isRefreshing()) {
			reportsListView.stopRefreshing();
		}
		if(emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void initViews(View v) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// These lookups must come before setRange(0) below, which writes the date views and
		// selects a range button.
		startDateView = (TextView) v.findViewById(R.id.start_date);
		endDateView = (TextView) v.findViewById(R.id.end_date);
		days30View = (TextView) v.findViewById(R.id.days_30);
		days7View = (TextView) v.findViewById(R.id.days_7);
		days1View = (TextView) v.findViewById(R.id.days_1);
		days0View = (TextView) v.findViewById(R.id.days_0);
		
		chooseTypeTitle = (TextView) v.findViewById(R.id.choose_type_title);
		chooseTypeLayout = v.findViewById(R.id.choose_type_layout);
		chooseTypeSpinner = (Spinner) v.findViewById(R.id.choose_type);
		
		// This only sets the dates and does not reload, because the adapters are created later in
		// onActivityCreated().
		setRange(0);
		
		startDateView.setOnClickListener(new StartDateClickListener(this));
		endDateView.setOnClickListener(new EndDateClickListener(this));
		days30View.setOnClickListener(new Days30ClickListener(this));
		days7View.setOnClickListener(new Days7ClickListener(this));
		days1View.setOnClickListener(new Days1ClickListener(this));
		days0View.setOnClickListener(new Days0ClickListener(this));
		
		// Spinner entries come from R.array.reports_types; their positions become the listState
		// values.
		ArrayAdapter<String> typesAdapter = 
			new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getActivity().getResources().getStringArray(R.array.reports_types));
		
		typesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chooseTypeSpinner.setAdapter(typesAdapter);
		chooseTypeSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Returns local midnight of the calendar's day: a calendar at 15:42 on some day gives that
	 * day's 00:00:00.000 in the default time zone.
	 */
	long calendarToMillis(Calendar c) {
		Date day = new GregorianCalendar(c.get(Calendar.YEAR), c
				.get(Calendar.MONTH), c.get(Calendar.DATE)).getTime();
		return day.getTime();
	}

	void showDate(TextView v, long date) {
		v.setText(DateUtils.formatDate(date, "."));
	}
	
	/**
	 * Sets the bounds from the current time and shows them, without reloading. Example for 7 at
	 * 15:00 on day D: startMillis is midnight of D and endMillis midnight of D-7, so the details
	 * query covers D-7 00:00 up to D+1 00:00. Values other than 0, 1, 7 and 30 only store the
	 * range and clear every button.
	 */
	void setRange(int range) {
		this.range = range;
		updateRangeButtons(range);
		switch (this.range) {
		case 0:
			setCalendarToNow();
			startMillis = calendarToMillis(calendar);
			endMillis = calendarToMillis(calendar);
			showDate(startDateView, startMillis);
			showDate(endDateView, endMillis);
			break;
		case 1:
			setCalendarToNow();
			calendar.add(Calendar.DATE, -1);
			startMillis = calendarToMillis(calendar);
			endMillis = calendarToMillis(calendar);
			showDate(startDateView, startMillis);
			showDate(endDateView, endMillis);
			break;
		case 7:
			setCalendarToNow();
			startMillis = calendarToMillis(calendar);
			showDate(startDateView, startMillis);
			// For 7 and 30 the calendar is left on the older day, so a date picker opened next
			// starts there.
			calendar.add(Calendar.DATE, -7);
			endMillis = calendarToMillis(calendar);
			showDate(endDateView, endMillis);
			break;
		case 30:
			setCalendarToNow();
			startMillis = calendarToMillis(calendar);
			showDate(startDateView, startMillis);
			calendar.add(Calendar.DATE, -30);
			endMillis = calendarToMillis(calendar);
			showDate(endDateView, endMillis);
			break;

		default:
			break;
		}
	}

	private void updateRangeButtons(int range) {
		days30View.setSelected(range == 30);
		days7View.setSelected(range == 7);
		days1View.setSelected(range == 1);
		days0View.setSelected(range == 0);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_reports, container,
				false);
		
		reportsListView = (RefreshableListView) v.findViewById(R.id.reports_list_view);
		// The header holds the date controls, range buttons, spinner and restore button, so
		// initViews searches it; it is added before any adapter is set, as older ListViews reject
		// addHeaderView after setAdapter.
		listHeaderView = inflater.inflate(R.layout.fragment_reports_list_header, null);
		reportsListView.addHeaderView(listHeaderView);
		reportsListView.setOnRefreshListener(this);
		// Placeholder until onActivityCreated() builds the real adapters.
		reportsListView.setAdapter(new ArrayAdapter(getActivity(),0));
		restoreFilterButton = listHeaderView.findViewById(R.id.button_restore_filter);
		
		initViews(listHeaderView);
		
		viewButton = v.findViewById(R.id.button_view);
		editButton = v.findViewById(R.id.button_edit);
		View parent = ((View) viewButton.getParent());
		parent.bringToFront();
		
		emptyView = v.findViewById(R.id.empty_view);
		
		return v;
	}
	
	@Override
	public void onRefresh(RefreshableListView view) {
		// When attached, sends message 14 to the activity; otherwise stops the indicator here.
		// Exceptions are swallowed.
		try {
			if(isAdded()) {
				((MainActivity) getActivity()).sendMessage(Message.obtain(null, 14));
			}
			else {
				if(reportsListView != null) {
					reportsListView.stopRefreshing();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The parameter, not the field, picks the kind: only the view tab with 1 loads the summary.
	 * Tasks get endMillis before startMillis so they receive the older day as their lower bound;
	 * for range 7 that is D-7 midnight, then D midnight.
	 */
	public void reloadData(int listState) {
		if(state == 0 && listState == 1) {
			if(statsTask != null) statsTask.cancel(true);
			if(statsAdapter != null) statsAdapter.clear();
			statsTask = new SummaryLoadTask(this,getActivity(), endMillis, startMillis);
			statsTask.execute();
			
		}
		else {
			// Details path, also used by the edit tab: cancels and clears, sends the activity
			// message 10 carrying startMillis (the newer day), then starts a new task.
			if(detailsTask != null) detailsTask.cancel(true);
			if(detailsAdapter != null) detailsAdapter.clear();
			if(editAdapter != null) editAdapter.clear();
			((MainActivity)getActivity()).sendMessage(Message.obtain(null, 10, startMillis));
			detailsTask = new DetailsLoadTask(this, getActivity(), endMillis, startMillis);
			detailsTask.execute();
		}
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initTitle();
		
		// mState is present only when onSaveInstanceState ran, so it marks a real saved state.
		if (savedInstanceState != null && savedInstanceState.containsKey("mState")) {
			range = savedInstanceState.getInt("mRange");
			// Restores the button selection and default dates first; the saved load bounds below
			// override the dates when they exist.
			setRange(range);
			state = savedInstanceState.getInt("mState");
			this.listState = savedInstanceState.getInt("mListState");
			int listState = savedInstanceState.getInt("mListState");
			detailsStartMillis = savedInstanceState.getLong("dateStartDetails",-1);
			detailsEndMillis = savedInstanceState.getLong("dateEndDetails",-1);
			summaryStartMillis = savedInstanceState.getLong("dateStartSummary",-1);
			summaryEndMillis = savedInstanceState.getLong("dateEndSummary",-1);
			// Saved bounds are older-first, so they are swapped back, with the older one going to
			// endMillis. If no load finished before saving, they are -1 and the range's dates are
			// set again.
			if(state == 0 && listState == 1) {
				endMillis = summaryStartMillis;
				startMillis = summaryEndMillis;
				showDate(startDateView,summaryEndMillis);
				showDate(endDateView,summaryStartMillis);
				chooseTypeLayout.setVisibility(View.VISIBLE);
			}
			else {
				endMillis = detailsStartMillis;
				startMillis = detailsEndMillis;
				showDate(startDateView,detailsEndMillis);
				showDate(endDateView,detailsStartMillis);
			}
			if(endMillis < 0)
				setRange(range);
			if(savedInstanceState.containsKey("mStats")) {
				statsList = (ArrayList) savedInstanceState.getSerializable("mStats");
			}
			if(savedInstanceState.containsKey("mDetails")) {
				detailsList = (ArrayList) savedInstanceState.getSerializable("mDetails");
			}
			if(savedInstanceState.containsKey("filterId")) {
				filterId = savedInstanceState.getLong("filterId");
			}
			statsAdapter = new ReportSummaryAdapter(getActivity());
			detailsAdapter = new ReportsDetailsAdapter(getActivity(),detailsList);
			// Passes the restored filter id back to the details adapter.
			detailsAdapter.setSelectedId(filterId);
			editAdapter = new EditDetailsAdapter(getActivity(), detailsList);
			this.listState = listState;
			// This branch never calls applyListState itself; setting the adapter and reloading are
			// left to onItemSelected when the spinner reports this selection.
			chooseTypeSpinner.setSelection(listState);
		}else {
			statsAdapter = new ReportSummaryAdapter(getActivity());
			detailsAdapter = new ReportsDetailsAdapter(getActivity(), detailsList);
			editAdapter = new EditDetailsAdapter(getActivity(), detailsList);
			// A fresh start always opens on the view tab and loads at once.
			state = 0;
			applyListState();
		}
		viewButton.setOnClickListener(new ListTabClickListener(this));
		editButton.setOnClickListener(new EditTabClickListener(this));
		// Created here, before onResume hands it to the activity, since onActivityCreated runs
		// first in the fragment lifecycle.
		messenger = new Messenger(new Handler(this));
		// Row selections in the details list become the filter id through setFilterId.
		detailsAdapter.setListener(new FilterSelectCallback(this));
		updateRestoreFilterVisibility();
		restoreFilterButton.setOnClickListener(new RestoreFilterClickListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in onActivityCreated; the lists are saved only once a load
		// has produced them.
		outState.putInt("mRange", range);
		outState.putInt("mState", state);
		outState.putInt("mListState", listState);
		outState.putLong("dateStartDetails", detailsStartMillis);
		outState.putLong("dateEndDetails", detailsEndMillis);
		outState.putLong("dateStartSummary", summaryStartMillis);
		outState.putLong("dateEndSummary", summaryEndMillis);
		outState.putLong("filterId", filterId);
		if(detailsList != null)
			outState.putSerializable("mDetails", detailsList);
		if(statsList != null)
			outState.putSerializable("mStats", statsList);
		super.onSaveInstanceState(outState);
	}

	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Messages 9, 11, 12 and 13 reload the details query while attached, even when the summary
		// is on screen; any other code returns false.
		switch (msg.what) {
		case 9:
		case 11:
		case 12:
		case 13:
			try {
				if(isAdded()) {
					reloadData(0);
				}
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		((MainActivity) getActivity()).sendOrQueue(messenger, true);
		super.onResume();
	}

	@Override
	public void onPause() {
		((MainActivity) getActivity()).sendStartRequest(messenger);
		super.onPause();
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner position becomes listState directly, so the order of reports_types decides
		// which entry is details and which summary.
		listState = position;
		applyListState();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	/**
	 * Called by FilterSelectCallback with a row id and by RestoreFilterClickListener with -1; the
	 * adapter and restore button follow the stored value.
	 */
	final void setFilterId(long filterId) {
		this.filterId = filterId;
		detailsAdapter.setSelectedId(filterId);
		updateRestoreFilterVisibility();
	}

}

/*
 * Lists summary reports, each drawn as a header plus one inflated child row per stats row. getView
 * and getItemViewType both choose a layout by whether the first row's value is positive.
 * bindSummaryItem1 then shows totals, averages, minima and maxima, and bindSummaryItem2 shows
 * counts with the report's unit. isExpanded reports true for any position outside expandedFlags,
 * and such positions always get a freshly inflated view instead of a recycled one.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrivex.antianxietylight.R;

import java.util.ArrayList;

public class ReportSummaryAdapter extends ArrayAdapter {

	private Context context;
	private ArrayList reports;
	private ArrayList expandedFlags;
	private LayoutInflater inflater;

	/**
	 * Binds the totals layout. A recycled view is reused only when its tag is a SummaryItem1Holder
	 * and the position is not expanded. Otherwise the header and childCount rows are inflated and
	 * their views are cached. A reused holder is assumed to have at least childCount row views,
	 * because the fill loop indexes them directly.
	 */
	private View bindSummaryItem1(SummaryItem trackedParameter, int childCount, View convertView, ViewGroup parent, int position) {
		SummaryItem1Holder holder;

		boolean expanded = isExpanded(position);							
		// The instanceof test stops a view built by bindSummaryItem2 from being reused here, since
		// both layouts share one ListView recycler.
		if (convertView != null && convertView.getTag() instanceof SummaryItem1Holder && !expanded) {
			holder = (SummaryItem1Holder)convertView.getTag();
		} else {
			// Create and inflate the container View if necessary
			holder = new SummaryItem1Holder(this);
			convertView = inflater.inflate(R.layout.fragment_reports_summary_item1_header, parent, false);
			
			convertView.setTag(holder);

			// Instantiate and initialize the appropriate views

			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.total = (TextView)convertView.findViewById(R.id.title_total);
			holder.rowContainer = (ViewGroup)convertView.findViewById(R.id.content);

			holder.rowTitles = new ArrayList<TextView>();			
			holder.rowTotals = new ArrayList<TextView>();
			holder.rowAverages = new ArrayList<TextView>();
			holder.rowMins = new ArrayList<TextView>();
			holder.rowMaxes = new ArrayList<TextView>();
			
			for (int i=0; i<childCount; i++) {
				
				View row = inflater.inflate(R.layout.fragment_reports_summary_item1, null);
				holder.rowContainer.addView(row);
				
				holder.rowTitles.add((TextView)row.findViewById(R.id.row_title));
				holder.rowTotals.add((TextView)row.findViewById(R.id.row_total));				
				holder.rowAverages.add((TextView)row.findViewById(R.id.row_average));				
				holder.rowMins.add((TextView)row.findViewById(R.id.row_min));				
				holder.rowMaxes.add((TextView)row.findViewById(R.id.row_max));				
			
			}
			
			// collapse only changes a flag that already exists in expandedFlags, so for a position
			// beyond the list this does nothing.
			collapse(position);
		}

		holder.title.setText(trackedParameter.getTitle());		
		holder.total.getText();		
		// With unit "mg" the header reads a bold "Total," followed by " mg".
		holder.total.setText(Html.fromHtml("<b>Total,</b> " + trackedParameter.getUnit() ));		
		
		for (int idx=0; idx<childCount; idx++) {			
			StatsItem sub = (StatsItem) trackedParameter.getRows().get(idx);								
			holder.rowTitles.get(idx).setText(sub.getTitle());
			holder.rowTotals.get(idx).setText(sub.getTotal());		
			holder.rowAverages.get(idx).setText(sub.getAverage());		
			holder.rowMaxes.get(idx).setText(StatsItem.formatNumber(sub.getMax()));		
			holder.rowMins.get(idx).setText(StatsItem.formatNumber(sub.getMin()));									
		}
		
		return convertView;
	}
	
	/**
	 * Binds the counts layout with the same reuse rule as bindSummaryItem1, but caches the row
	 * views in arrays sized to childCount. For example, a row titled "Panic" with count 4 and unit
	 * "times" renders as "Panic: " next to "4 times".
	 */
	private View bindSummaryItem2(SummaryItem trackedParameter, int childCount, View convertView, ViewGroup parent, int position) {
		SummaryItem2Holder holder;

		boolean expanded = isExpanded(position);
		if (convertView != null && convertView.getTag() instanceof SummaryItem2Holder && !expanded) {
			holder = (SummaryItem2Holder)convertView.getTag();
		} else {
			holder = new SummaryItem2Holder(this);
			
			// Create and inflate the container View if necessary
			convertView = inflater.inflate(R.layout.fragment_reports_summary_item2_header, parent, false);
			convertView.setTag(holder);

			// Instantiate and initialize the appropriate views			
			holder.title = (TextView)convertView.findViewById(R.id.title);			
			holder.rowContainer = (ViewGroup)convertView.findViewById(R.id.content);

			holder.rowTitles = new TextView[childCount];			
			holder.rowCounters = new TextView[childCount];
			
			for (int i=0; i<childCount; i++) {
				
				View row = inflater.inflate(R.layout.fragment_reports_summary_item2, null);
				holder.rowContainer.addView(row);
				
				holder.rowTitles[i] = (TextView)row.findViewById(R.id.row_title);				
				holder.rowCounters[i] = (TextView)row.findViewById(R.id.row_counter);				
			}
			
			collapse(position);
		}

		holder.title.setText(trackedParameter.getTitle());		
		
		for (int idx=0; idx<childCount; idx++) {			
			StatsItem sub = (StatsItem) trackedParameter.getRows().get(idx);								
			holder.rowTitles[idx].setText(sub.getTitle() + ": ");
			holder.rowCounters[idx].setText(sub.getCount() + " " + trackedParameter.getUnit());					
		}
		
		return convertView;
	}
	
	public ReportSummaryAdapter(Context context) {
		// The layout passed to super is never used for drawing, since getView inflates its own
		// layouts.
		super(context, R.layout.fragment_reports_summary_item1_header);
		
		this.context = context;
		reports = new ArrayList();
		expandedFlags = new ArrayList();
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	
	public SummaryItem getReport(int position) {
		return (SummaryItem)reports.get(position);
	}
	
	public void addReport(SummaryItem item) {
		reports.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list object without copying it, so a later clear() also empties that
	 * list. The expanded flags are dropped because positions may now refer to different reports.
	 */
	public void setReports(ArrayList reports) {
		expandedFlags.clear();
		this.reports = reports; 
		notifyDataSetChanged();
	}			

	@Override
	public void add(Object item) {
		addReport((SummaryItem)item);
	}

	public int indexOfReport(SummaryItem item) {
		return reports.indexOf(item);		
	}
	
	/**
	 * Any position outside expandedFlags, including a negative one, counts as expanded.
	 */
	public Boolean isExpanded(int position) {
		if (position>=0 && position<expandedFlags.size()) {
			return (Boolean) expandedFlags.get(position);
		} else {
			return true;
		}
	}		
	
	public void collapse(int position) {
		if (position<expandedFlags.size()) {
			expandedFlags.set(position, false);
		}
	}
	
	public void removeReport(SummaryItem item) {
		reports.remove(item);
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		// super.clear() empties ArrayAdapter's own list. That list never holds these reports, so
		// the reports field must be cleared separately.
		super.clear();
		expandedFlags.clear(); 
		reports.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {		
		// Returns 0 after setReports(null), which keeps the ListView from calling getView.
		if (reports != null) return reports.size();
		else return 0;
	}

	@Override
	public Object getItem(int position) {		
		return getReport(position);
	}
	
	/**
	 * Returns 1 for the totals layout and 0 for the counts layout, matching the branch in getView.
	 * Every report needs at least one row, or get(0) throws.
	 */
	@Override
	public int getItemViewType(int position) {
		SummaryItem report = getReport(position);
		StatsItem sub = (StatsItem) report.getRows().get(0);
		
		return sub.getValue() > 0 ? 1 : 0;
	}

	@Override
	public int getPosition(Object item) {		
		return indexOfReport((SummaryItem)item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SummaryItem report = getReport(position);
		int childCount = report.getRows().size();		
		StatsItem sub = (StatsItem) report.getRows().get(0);		
		if (sub.getValue() > 0) {
			return bindSummaryItem1(report, childCount, convertView, parent, position);
		} else {
			return bindSummaryItem2(report, childCount, convertView, parent, position);
		}				
	}
	
	@Override
	public int getViewTypeCount() {		
		// Two types, matching the values 0 and 1 from getItemViewType.
		return 2;
	}
	
	@Override
	public boolean isEmpty() {
		return reports == null || reports.isEmpty();
	}

	@Override
	public void remove(Object item) {
		removeReport((SummaryItem)item);		
	}
}

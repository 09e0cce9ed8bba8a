/*
 * Caches a header title, a row container, and two parallel arrays of row title and counter views
 * that bindSummaryItem2 sizes to the row count.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

class SummaryItem2Holder {
	public TextView title;
	public TextView[] rowTitles;
	public TextView[] rowCounters;
	public ViewGroup rowContainer;
	
	final ReportSummaryAdapter adapter;
	
	SummaryItem2Holder(ReportSummaryAdapter adapter) {
		this.adapter = adapter;
	} 
}

/*
 * Caches the header title and total views, the row container, and five parallel lists of row
 * views, one entry per stats row. ReportSummaryAdapter.bindSummaryItem1 fills these and then reads
 * them.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

class SummaryItem1Holder {
	public TextView title;
	public TextView total;
	public ArrayList<TextView> rowTitles;
	public ArrayList<TextView> rowTotals;
	public ArrayList<TextView> rowAverages;
	public ArrayList<TextView> rowMins;
	public ArrayList<TextView> rowMaxes;
	public ViewGroup rowContainer;
	
	final ReportSummaryAdapter adapter;
	
	SummaryItem1Holder(ReportSummaryAdapter adapter) {
		this.adapter = adapter;
	} 
}

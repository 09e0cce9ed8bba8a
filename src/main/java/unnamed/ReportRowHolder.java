package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Holds the views of one date group in the details list. The four row lists start empty here and
 * run in parallel, one entry per row.
 */
class ReportRowHolder {
	public TextView date;
	public ViewGroup content;
	public ArrayList<TextView> titles;
	public ArrayList<TextView> rowNames;
	public ArrayList<View> dividers;
	public ArrayList<TextView> notes;

	final ReportsDetailsAdapter host;

	ReportRowHolder(ReportsDetailsAdapter host) {
		this.host = host;

		titles = new ArrayList<TextView>();
		rowNames = new ArrayList<TextView>();
		dividers = new ArrayList<View>();
		notes = new ArrayList<TextView>();
	}
}

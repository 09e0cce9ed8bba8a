/*
 * Groups a title view, parallel lists of value, counter and label views, and a content container
 * for one EditDetailsAdapter row; the constructor starts all three lists empty.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

class ReportHolder {
	public TextView title;
	public ArrayList<TextView> values;
	public ArrayList<TextView> counters;
	public ArrayList<TextView> labels;
	public ViewGroup content;
	
	final EditDetailsAdapter host;
	
	ReportHolder(EditDetailsAdapter host) {
		this.host = host;
		
		values = new ArrayList<TextView>();
		counters = new ArrayList<TextView>();
		labels = new ArrayList<TextView>();
	}
}

/*
 * Public holder for one record's display summary, filled by the SymptomEntry summary builders.
 */
package unnamed;

import android.text.Spannable;

import java.io.Serializable;
import java.util.List;

public class SymptomSummary implements Serializable {
	public double value;
	public String valueText;
	public String unit;
	public String label;
	public int numeric = 0;
	public Spannable formatted;
	public long recordId;
	public long symptomId;
	public List items;

	public String formatValue() {
		// Whole values print without a fraction; e.g. 3.0 gives 3 and 2.5 gives 2.5.
		return(((long) value == value) ? ("" + (long) value) : ("" + value));
	}
}

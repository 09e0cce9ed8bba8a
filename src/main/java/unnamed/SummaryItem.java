package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One symptom in the summary, with a StatsItem per distinct value text. Saved in Bundles with the
 * summary list.
 */
public class SummaryItem implements Serializable {
	private long symptomId;
	private String name;
	private boolean hasDefiner;
	private boolean uploaded;
	private String unit;
	private ArrayList stats;

	public void setSymptomId(long symptomId) {
		this.symptomId = symptomId;
	}

	public long getSymptomId() {
		return(symptomId);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The header title is the symptom name.
	 */
	public String getTitle() {
		return(name);
	}

	public void setHasDefiner(boolean hasDefiner) {
		this.hasDefiner = hasDefiner;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return(unit);
	}

	public void setStats(ArrayList stats) {
		this.stats = stats;
	}

	public ArrayList getStats() {
		return(stats);
	}

	/**
	 * The same list as getStats, one StatsItem per row.
	 */
	public ArrayList getRows() {
		return(stats);
	}
}

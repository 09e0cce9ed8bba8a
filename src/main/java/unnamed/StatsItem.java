package unnamed;

import java.io.Serializable;

/**
 * Statistics of one value text of a symptom over the summary range. Occurrences are counted with
 * setCount; numeric samples go through addSample, setSum, setAverage, setMin and setMax.
 */
public class StatsItem implements Serializable {
	private String valueText;
	private int count;
	private int sampleCount;
	private double sum;
	private double average;
	private double min;
	private double max;

	/**
	 * Whole values print without a decimal part, as SymptomSummary.formatValue does: 3.0 gives
	 * "3", 2.5 gives "2.5".
	 */
	static String formatNumber(double number) {
		return(((long) number == number) ? ("" + (long) number) : ("" + number));
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
	}

	public String getValueText() {
		return(valueText);
	}

	/**
	 * The row title is the value text.
	 */
	public String getTitle() {
		return(valueText);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return(count);
	}

	public void addSample() {
		++sampleCount;
	}

	public int getSampleCount() {
		return(sampleCount);
	}

	/**
	 * The number of numeric samples: above 0 the adapter uses the numeric layout.
	 */
	public int getValue() {
		return(sampleCount);
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public double getSum() {
		return(sum);
	}

	/**
	 * The sum as text for the list.
	 */
	public String getTotal() {
		return(formatNumber(sum));
	}

	public void setAverage(double average) {
		this.average = average;
	}

	/**
	 * The average as text for the list.
	 */
	public String getAverage() {
		return(formatNumber(average));
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMin() {
		return(min);
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMax() {
		return(max);
	}
}

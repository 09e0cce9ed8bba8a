/*
 * Applies a picked day as the range's older bound, kept no later than now or than the newer bound,
 * then shows it and reloads the current list.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final EndDateClickListener endDateClick;

	EndDateSetListener(EndDateClickListener endDateClick) {
		this.endDateClick = endDateClick;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		endDateClick.frag.calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
		endDateClick.frag.endMillis = endDateClick.frag.calendarToMillis(endDateClick.frag.calendar);
		if (endDateClick.frag.endMillis > System.currentTimeMillis())
			endDateClick.frag.endMillis = System.currentTimeMillis();
		// startMillis is the newer bound, so an older bound past it is pulled back: picking day 12
		// while the newer bound is day 10 gives day 10.
		if (endDateClick.frag.startMillis < endDateClick.frag.endMillis)
			endDateClick.frag.endMillis = endDateClick.frag.startMillis;
		endDateClick.frag.showDate(endDateClick.frag.endDateView, endDateClick.frag.endMillis);
		endDateClick.frag.reloadData(endDateClick.frag.listState);
	}

}

/*
 * Applies a picked day as the range's newer bound, capped at now, pulls the older bound along if
 * it now lies later, and reloads the current list.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	private final StartDateClickListener startDateClick;

	StartDateSetListener(StartDateClickListener startDateClick) {
		this.startDateClick = startDateClick;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Also moves the shared calendar, so the next picker opens on this day.
		startDateClick.frag.calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
		startDateClick.frag.startMillis = startDateClick.frag.calendarToMillis(startDateClick.frag.calendar);
		if (startDateClick.frag.startMillis > System.currentTimeMillis())
			startDateClick.frag.startMillis = System.currentTimeMillis();
		// endMillis is the older bound: picking day 5 while it is day 8 moves both to day 5, and
		// the end view is refreshed too.
		if (startDateClick.frag.startMillis < startDateClick.frag.endMillis) {
			startDateClick.frag.endMillis = startDateClick.frag.startMillis;
			startDateClick.frag.showDate(startDateClick.frag.endDateView,
					startDateClick.frag.endMillis);
		}
		startDateClick.frag.showDate(startDateClick.frag.startDateView, startDateClick.frag.startMillis);
		startDateClick.frag.reloadData(startDateClick.frag.listState);
	}

}

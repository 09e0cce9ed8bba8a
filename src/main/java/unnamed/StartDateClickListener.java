/*
 * Opens a date picker for the newer bound, shown in the start date view, on the day the fragment's
 * shared calendar last held; StartDateSetListener applies the choice.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Build;
import android.view.View;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {

	final ReportsFragment frag;

	StartDateClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		DatePickerDialog d = new DatePickerDialog(frag.getActivity(),
				new StartDateSetListener(this), frag.calendar
						.get(Calendar.YEAR), frag.calendar
						.get(Calendar.MONTH),
				frag.calendar.get(Calendar.DATE));
		// setMaxDate needs Honeycomb; on older versions future days stay pickable and
		// StartDateSetListener clamps them to now.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			d.getDatePicker().setMaxDate(System.currentTimeMillis());
		d.show();
	}

}

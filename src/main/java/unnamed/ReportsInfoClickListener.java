/*
 * Shows the reports info dialog from the title bar set up by the fragment, then clears the
 * TabInfo_3 session flag and calls stopRotation on the main activity.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

class ReportsInfoClickListener implements View.OnClickListener {
	private final ReportsFragment tab;
	

	ReportsInfoClickListener(ReportsFragment tab) {
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		DateUtils.createInfoDialog(tab.getActivity(), tab.getString(R.string.dialoginfo_reports)).show();
		new SessionPrefs(tab.getActivity()).setBoolean("TabInfo_3", false);
		((MainActivity)tab.getActivity()).stopRotation();
	}

}

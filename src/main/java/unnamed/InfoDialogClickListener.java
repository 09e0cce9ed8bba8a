/*
 * Click handler for the tracker header dialog: shows the progress tracker info dialog, then stores
 * false under the TabInfo_2 preference and stops the rotation on the hosting activity, which must
 * be a MainActivity or the cast fails.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

/*package*/ class InfoDialogClickListener implements View.OnClickListener {
    final ProgressTrackerFragment ptf;

    InfoDialogClickListener(ProgressTrackerFragment thisPtf) {
        ptf = thisPtf;
    }

    @Override
    public void onClick(final View view) {
        DateUtils.createInfoDialog(ptf.getActivity(),
                ptf.getString(R.string.dialoginfo_progress_tracker)).show();
        new SessionPrefs(ptf.getActivity()).setBoolean("TabInfo_2", false);
        final MainActivity mainActivity = (MainActivity) ptf.getActivity();
        mainActivity.stopRotation();
    }
}

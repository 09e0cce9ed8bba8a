/*
 * Click handler for the tracker's info panel: builds the progress tracker info dialog from the
 * fragment's activity and string resource, then shows it.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.R;

class InfoClickListener implements View.OnClickListener {
    final ProgressTrackerFragment ptf;

    InfoClickListener(ProgressTrackerFragment thisPtf) {
        ptf = thisPtf;
    }

    @Override
    public void onClick(View view) {
        DateUtils.createInfoDialog(ptf.getActivity(), ptf
                .getString(R.string.dialoginfo_progress_tracker)).show();
    }
}

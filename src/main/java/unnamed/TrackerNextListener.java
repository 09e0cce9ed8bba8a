/*
 * Handler for the header's next button: marks the MainActivity as stopped, then switches it to the
 * first tab; the host must be a MainActivity.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

/**
 * Used as listener for interactive "next" post it button
 */
class TrackerNextListener implements View.OnClickListener {
    final ProgressTrackerFragment ptf;

    TrackerNextListener(ProgressTrackerFragment thisPtf) {
        ptf = thisPtf;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) ptf.getActivity()).markStopped();
        ((MainActivity) ptf.getActivity()).selectTab(0);
    }
}

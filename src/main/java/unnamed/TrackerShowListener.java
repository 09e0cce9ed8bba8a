/*
 * Handler for the header's show button: switches the hosting MainActivity to its first tab,
 * without the markStopped call the next button makes.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

/**
 * Switches to the first tab.
 */
class TrackerShowListener implements View.OnClickListener {
    final ProgressTrackerFragment ptf;

    TrackerShowListener(ProgressTrackerFragment thisPtf) {
        ptf = thisPtf;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity)ptf.getActivity()).selectTab(0);
    }
}

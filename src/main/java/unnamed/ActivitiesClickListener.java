/*
 * Click handler for the activities switch; asks the tracker fragment to show the activities list,
 * which hides the disorder spinner.
 */
package unnamed;

import android.view.View;

class ActivitiesClickListener implements View.OnClickListener {
    final ProgressTrackerFragment ptf;

    ActivitiesClickListener(ProgressTrackerFragment ptf) {
        this.ptf = ptf;
    }

    @Override
    public void onClick(View v) {
        ptf.selectState(ProgressTrackerFragment.ACTIVITIES);
    }
}

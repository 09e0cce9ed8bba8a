/*
 * Click handler for the symptoms switch; asks the tracker fragment to show the symptoms list
 * together with the disorder spinner.
 */
package unnamed;

import android.view.View;

class SymptomsClickListener implements View.OnClickListener {
    final ProgressTrackerFragment ptf;

    SymptomsClickListener(ProgressTrackerFragment ptf) {
        this.ptf = ptf;
    }

    @Override
    public void onClick(View v) {
        ptf.selectState(ProgressTrackerFragment.SYMPTOMS);
    }
}

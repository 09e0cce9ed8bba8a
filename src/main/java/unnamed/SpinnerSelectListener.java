/*
 * Spinner listener for the tracker: records the picked position in selectedSymptom for saving and
 * restore, then filters the symptoms adapter by the picked Symptom's id; nothing happens when the
 * selection is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final ProgressTrackerFragment ptf;

    SpinnerSelectListener(ProgressTrackerFragment ptf) {
        this.ptf = ptf;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ptf.selectedSymptom = position;
        final Symptom selectedDisorderItem = (Symptom) ptf.disorderSpinner.getItemAtPosition(position);
        ptf.symptomsAdapter.filterByDisorder(selectedDisorderItem.getId());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

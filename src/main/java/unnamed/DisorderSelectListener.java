/*
 * Stores the picked disorder's id, not its spinner position, in selectedDisorder. buildActivity
 * and fillActivity then write that value into entries.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class DisorderSelectListener implements AdapterView.OnItemSelectedListener {
	final CustomActivityFragment outer;
	
	DisorderSelectListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    	outer.selectedDisorder = outer.disorders.get(pos).getId();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    	
    }
	
}

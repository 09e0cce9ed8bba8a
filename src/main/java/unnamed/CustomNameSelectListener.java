/*
 * Copies the chosen entry's name into nameField when an item is picked in the customized spinner.
 * The position indexes outer.names directly, and clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class CustomNameSelectListener implements AdapterView.OnItemSelectedListener {
	final CustomActivityFragment outer;
	
	CustomNameSelectListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    	outer.nameField.setText(outer.names.get(pos));
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    	
    }
	
}

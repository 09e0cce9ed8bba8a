/*
 * Update button: an empty name only shows a toast. Otherwise the entry picked in the name spinner
 * is rewritten in place from the form, posted to MainActivity, and the screen closes.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

class UpdateListener implements View.OnClickListener {
	final CustomActivityFragment outer;
	
	UpdateListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
   	 	if(outer.nameField.getText().length() <= 0) {
   	 		DateUtils.showToast(outer.getActivity(), outer.getString(R.string.toast_no_name));
		} else {
			int pos = outer.customizedSpinner.getSelectedItemPosition();
			SymptomEntry s  = outer.activities.get(pos);
			// After the rewrite, entries with disorder 0 go out as message 7 and all others as
			// message 4.
			if(s != null) {
				outer.fillActivity(s);
				((MainActivity) outer.getActivity()).sendMessage(Message.obtain(null, s.getDisorderId() == 0 ? 7 : 4, s));
			}
			((MainActivity) outer.getActivity()).closeFragment();
		}
	}
}

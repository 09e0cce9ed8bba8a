/*
 * Save button: an empty name only shows a toast. Otherwise it builds a new entry with symptom id
 * -1, posts it to MainActivity and closes the screen.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

class SaveListener implements View.OnClickListener {
	final CustomActivityFragment outer;
	
	SaveListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
   	 if(outer.nameField.getText().length() <= 0) {
   		DateUtils.showToast(outer.getActivity(), outer.getString(R.string.toast_no_name));
		} else {
			SymptomEntry s  = outer.buildActivity(-1);
			// Entries with disorder 0 are sent as message 6, all others as message 3.
			if(s != null)
				((MainActivity) outer.getActivity()).sendMessage(Message.obtain(null, s.getDisorderId() == 0 ? 6 : 3, s));
			((MainActivity) outer.getActivity()).closeFragment();
		}
	}
}

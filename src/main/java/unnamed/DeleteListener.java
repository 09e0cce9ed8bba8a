/*
 * Delete button: posts the entry at the name spinner's position to MainActivity, then closes the
 * screen.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

class DeleteListener implements View.OnClickListener {
	final CustomActivityFragment outer;
	
	DeleteListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
		int pos = outer.customizedSpinner.getSelectedItemPosition();
		SymptomEntry entry  = outer.activities.get(pos);
		if(entry != null) {
			// Entries with disorder 0 go out as message 8 and all others as message 5. The
			// fragment closes whether or not a message was sent.
			int msgId = entry.getDisorderId() == 0 ?  8 : 5;
			((MainActivity) outer.getActivity()).sendMessage(Message.obtain(null, msgId, entry));
		}
    	((MainActivity) outer.getActivity()).closeFragment();
	}
}

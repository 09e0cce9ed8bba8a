package unnamed;

import android.os.Message;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

/**
 * Sends the record from the form and closes the screen. The message id is 12 for an existing
 * record and 11 for a new one.
 */
class TrackerSaveListener implements View.OnClickListener {
	final TrackerActivityFragment outer;
	
	TrackerSaveListener(TrackerActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
		int msgId = outer.isExistingRecord() ? 12 : 11;
		((MainActivity) outer.getActivity()).sendMessage(Message.obtain(null, msgId, outer.buildReport()));
		((MainActivity) outer.getActivity()).closeFragment();
	}
}

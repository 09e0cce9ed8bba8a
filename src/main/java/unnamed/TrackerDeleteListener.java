package unnamed;

import android.os.Message;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

/**
 * Sends the stored record as message 13 to delete it and closes the screen. It is attached only
 * for an existing record.
 */
class TrackerDeleteListener implements View.OnClickListener {
	final TrackerActivityFragment outer;
	
	TrackerDeleteListener(TrackerActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
		((MainActivity) outer.getActivity()).sendMessage(Message.obtain(null, 13, outer.loadReport()));
		((MainActivity) outer.getActivity()).closeFragment();
	}
}

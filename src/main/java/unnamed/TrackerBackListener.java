package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

/**
 * Header back button of the record screen. It closes the screen without sending any message.
 */
class TrackerBackListener implements View.OnClickListener {
	final TrackerActivityFragment outer;
	
	TrackerBackListener(TrackerActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
        ((MainActivity) outer.getActivity()).closeFragment();
	}
}

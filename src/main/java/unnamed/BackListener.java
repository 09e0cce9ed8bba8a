/*
 * Back button in the custom activity screen header. A click asks the hosting MainActivity to close
 * the current fragment.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

class BackListener implements View.OnClickListener {
	final CustomActivityFragment outer;
	
	BackListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
        ((MainActivity) outer.getActivity()).closeFragment();
	}
}

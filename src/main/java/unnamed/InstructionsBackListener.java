/*
 * Back button in the instructions header when MainActivity hosts it. A click asks MainActivity to
 * close the current fragment.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

class InstructionsBackListener implements View.OnClickListener {
	final InstructionsFragment outer;
	
	InstructionsBackListener(InstructionsFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
        ((MainActivity) outer.getActivity()).closeFragment();
	}
}

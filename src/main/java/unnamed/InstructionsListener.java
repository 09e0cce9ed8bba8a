package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.EnterActivity;

/**
 * Instructions button on the entry screen. It asks the host to show its instructions fragment.
 */
class InstructionsListener implements View.OnClickListener {
	final EnterFragment outer;
	
	InstructionsListener(EnterFragment fragment) { 
		outer = fragment;
	}
	
    @Override
    public void onClick(View v) {
        ((EnterActivity) outer.getActivity()).showInstructionsFragment();
    }
}

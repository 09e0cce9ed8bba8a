/*
 * Enter button on the entry screen. A click asks EnterActivity to open the main activity.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.EnterActivity;

class EnterListener implements View.OnClickListener {
	final EnterFragment outer;
	
	EnterListener(EnterFragment fragment) { 
		outer = fragment;
	}
	
    @Override
    public void onClick(View v) {
        ((EnterActivity) outer.getActivity()).openMainActivity();
    }
}

package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.EnterActivity;

/**
 * About button. It asks the host to show its about-us fragment.
 */
class AboutListener implements View.OnClickListener {
	
	final EnterFragment outer;
	
	AboutListener(EnterFragment fragment) { 
		outer = fragment;
	}
	
    @Override
    public void onClick(View v) {
        ((EnterActivity) outer.getActivity()).showAboutUsFragment();
    }
}

package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.EnterActivity;
import com.renrivex.antianxietylight.LoginActivity;

/**
 * Home button of the instructions screen. It returns to the host's first screen.
 */
class HomeButtonListener implements View.OnClickListener {
	final InstructionsFragment outer;

	HomeButtonListener(InstructionsFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onClick(View v) {
		if (outer.getActivity() instanceof EnterActivity) {
			((EnterActivity) outer.getActivity()).showLoginFragment();
		} else if (outer.getActivity() instanceof LoginActivity) {
			((LoginActivity) outer.getActivity()).showLoginFragment();
		}
	}
}

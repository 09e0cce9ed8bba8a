package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * No account link on the login screen. It calls showInstructionsFragment on the host.
 */
class NoAccountListener implements View.OnClickListener {
	final LoginFragment outer;

	NoAccountListener(LoginFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onClick(View v) {
		((LoginActivity) outer.getActivity()).showInstructionsFragment();
	}
}

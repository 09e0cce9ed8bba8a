package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * Instructions link on the login screen. It calls showInstructionsFragment on the host.
 */
class LoginInstructionsListener implements View.OnClickListener {
	final LoginFragment outer;
	
	LoginInstructionsListener(LoginFragment fragment) { 
		outer = fragment;
	}
	
    @Override
    public void onClick(View v) {
        ((LoginActivity) outer.getActivity()).showInstructionsFragment();
    }
}

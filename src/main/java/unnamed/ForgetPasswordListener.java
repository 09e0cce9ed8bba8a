/*
 * Forgot-password link on the login screen. It calls LoginActivity.showPasswordRestore with true,
 * where the username link passes false.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.LoginActivity;

class ForgetPasswordListener implements View.OnClickListener {
	final LoginFragment outer;
	
	ForgetPasswordListener(LoginFragment fragment) { 
		outer = fragment;
	}
	
    @Override
    public void onClick(View v) {
        ((LoginActivity) outer.getActivity()).showPasswordRestore(true);
    }
}

/*
 * Forgot-username link on the login screen. It calls LoginActivity.showPasswordRestore with false,
 * where the password link passes true.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.LoginActivity;

class ForgetUsernameListener implements View.OnClickListener {
	final LoginFragment outer;
	
	ForgetUsernameListener(LoginFragment fragment) { 
		outer = fragment;
	}
	
    @Override
    public void onClick(View v) {
    	((LoginActivity) outer.getActivity()).showPasswordRestore(false);
    }
}

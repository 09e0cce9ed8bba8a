package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * Left button of the login header, shown over the login and recovery screens. It returns to the
 * login screen.
 */
public class LoginHeaderLeftClick implements View.OnClickListener {
	final LoginActivity activity;

	public LoginHeaderLeftClick(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.showLoginFragment();
	}
}

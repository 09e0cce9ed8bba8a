package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * Back button of the title header. It shows the login screen again, as Back does.
 */
public class LoginHeaderListener implements View.OnClickListener {
	final LoginActivity activity;

	public LoginHeaderListener(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.showLoginFragment();
	}
}

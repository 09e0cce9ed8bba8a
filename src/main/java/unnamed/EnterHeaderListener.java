package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.EnterActivity;

/**
 * Back button of the title header. It shows the login screen again, as Back does.
 */
public class EnterHeaderListener implements View.OnClickListener {
	final EnterActivity activity;

	public EnterHeaderListener(EnterActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.showLoginFragment();
	}
}

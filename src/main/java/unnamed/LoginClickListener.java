/*
 * Login button: reads both fields and, if either is empty, shows a toast and stops, checking the
 * username first. Otherwise it disables the button and starts LoginTask with the username and
 * password.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener {
	final LoginFragment outer;
	
	LoginClickListener(LoginFragment fragment) { 
		outer = fragment;
	}
	
    public void onClick(final View view) {
        String username = outer.usernameField.getText().toString();
        String password = outer.passwordField.getText().toString();
        if (username.length() == 0) {
            Toast.makeText(outer.getActivity(), "No username specified", Toast.LENGTH_LONG).show();
        } else if (password.length() == 0) {
            Toast.makeText(outer.getActivity(), "No password specified", Toast.LENGTH_LONG).show();
        } else {
            // Disabling the button keeps a second tap from starting another LoginTask while this
            // one runs.
            outer.loginButton.setEnabled(false);
            new LoginTask(outer).execute(new String[]{username, password});
        }
    }
}

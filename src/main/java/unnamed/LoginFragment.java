/*
 * Login screen. onActivityCreated sets the login header and looks up the fields and login button
 * that LoginClickListener reads. It makes the title text's links clickable and sends
 * forgot-password, forgot-username, no-account and instructions taps to small listener classes.
 * The progress dialog follows the loading flag: showProgress opens one only while loading is true
 * and none is open, and onResume and onPause reopen and dismiss it across pauses.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrivex.antianxietylight.LoginActivity;
import com.renrivex.antianxietylight.R;

public class LoginFragment extends Fragment {
	
	EditText usernameField;
	EditText passwordField;
	
	View loginButton;
	private ProgressDialog progressDialog;
    
    /**
     * Package-private so other classes in the package can set it; onResume checks it to decide
     * whether to reopen the dialog.
     */
    boolean loading = false;

	
    final void showProgress() {
        if (loading && progressDialog == null)
            progressDialog = ProgressDialog.show(getActivity(), null, null, true);
    }
    
    /**
     * Clearing the field lets a later showProgress create a fresh dialog.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((LoginActivity) getActivity()).showLoginHeader(getString(R.string.login_title));	
        
        usernameField = (EditText) getView().findViewById(R.id.login_username);
        passwordField = (EditText) getView().findViewById(R.id.login_password);
        
        TextView bodyText = (TextView)  getView().findViewById(R.id.login_title);	
        // LinkMovementMethod lets links inside the title text respond to taps.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        
     	final View forgotPasswordButton = getView().findViewById(R.id.login_forget_pass);
     	final View forgotUsernameButton = getView().findViewById(R.id.login_forget_username);
     	final View regButton= getView().findViewById(R.id.login_noaccount);
     	final View helpButton = getView().findViewById(R.id.login_instructions);
     	
        forgotUsernameButton.setOnClickListener(new ForgetUsernameListener(this));
        forgotPasswordButton.setOnClickListener(new ForgetPasswordListener(this));
        regButton.setOnClickListener(new NoAccountListener(this));
        helpButton.setOnClickListener(new LoginInstructionsListener(this));

        // Kept as a field so LoginClickListener can disable it while a login runs.
        loginButton = getView().findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }  
    
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        hideProgress();
    }
}

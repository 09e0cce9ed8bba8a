/*
 * Form that sends an email address to the server for a password reset or a username reminder.
 * ForgotSubmitListener starts ForgotTask, which sets loading and shows a progress dialog through
 * this fragment. When the request finishes, the task hides the dialog and shows either a
 * confirmation dialog or the error text. onPause dismisses the progress dialog, and the loading
 * flag lets onResume reopen it if the task is still running.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrivex.antianxietylight.LoginActivity;
import com.renrivex.antianxietylight.R;

public class ForgotFragment extends Fragment {
	
	EditText emailField;
	
	private View submitButton;
	private ProgressDialog progressDialog;
    
    /**
     * ForgotTask sets this to true before the request and back to false when it ends. showProgress
     * opens a dialog only while it is true and none is already open.
     */
    boolean loading = false;
    boolean restorePassword = true; //as apposed to restoring username
	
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
	
    final void showForgotDialog() {
    	AlertDialog sentDialog = new AlertDialog.Builder(getActivity())
        .setMessage(R.string.forget_confirm)
        .setPositiveButton(android.R.string.ok, new ForgotOkListener(this))
        .setOnCancelListener(new ForgotCancelListener(this)).create();
    	
        sentDialog.show();
    }
    
    boolean isNonEmpty(String s) {
    	return s != null && s.length() > 0;
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((LoginActivity) getActivity()).showLoginHeader(getString(R.string.login_title));
        // getArguments() must be non-null here. restorePassword decides whether ForgotTask calls
        // resetPasswords or forgotLogins.
        restorePassword = getArguments().getBoolean("restorePassword");
        
        emailField = (EditText) getView().findViewById(R.id.forget_email);
        submitButton = getView().findViewById(R.id.submit);

        submitButton.setOnClickListener(new ForgotSubmitListener(this));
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

/*
 * Runs the forgot request off the UI thread. onPreExecute marks the fragment as loading and shows
 * progress. doInBackground calls resetPasswords or forgotLogins according to restorePassword.
 * onPostExecute re-enables the field, clears loading, hides progress and reports the result.
 */
package unnamed;

import android.widget.Toast;

class ForgotTask extends BackgroundTask {

	final ForgotFragment outer;
	
	ForgotTask(ForgotFragment fragment) { 
		outer = fragment;
	}

    protected ApiResult requestReset(String... forgot_email) {
    	
    	String email = forgot_email[0];
    	
    	SymptomApiClient api = SymptomApiClient.getInstance();
    	return outer.restorePassword 
    			? api.resetPasswords(outer.getActivity(), email)
    			: api.forgotLogins(outer.getActivity(), email);
    }

	@Override
	protected Object doInBackground(final Object... params) {
		// The cast works because execute receives a String array; element 0 is the email.
		return requestReset((String[])params);
	}
    
    protected void showResult(ApiResult r) {
    	outer.emailField.setEnabled(true);
        outer.loading = false;
        outer.hideProgress();
        try {
	     	// A null error counts as success and opens the confirmation dialog; otherwise the
	     	// error text is shown in a long toast.
	     	if(r.getError() == null) {
	     		outer.showForgotDialog();
	    	} else {
	    		Toast.makeText(outer.getActivity(), r.getError(), Toast.LENGTH_LONG).show();
	    	}
        } catch(Exception e) {
        	// failures while showing the result are ignored
        }
    }

    @Override
    protected void onPostExecute(Object result) {
    	showResult((ApiResult)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        outer.loading = true;
        outer.showProgress();
    }

}

/*
 * Submit button of the forgot form. An empty email is ignored; otherwise the field is disabled
 * until ForgotTask finishes, and the email is passed as the task's only parameter.
 */
package unnamed;

import android.view.View;

class ForgotSubmitListener implements View.OnClickListener {
	final ForgotFragment outer;
	
	ForgotSubmitListener(ForgotFragment fragment) { 
		outer = fragment;
	}
	
    public void onClick(final View view) {
        String for_email = outer.emailField.getText().toString();
        if (outer.isNonEmpty(for_email)) {
        	outer.emailField.setEnabled(false);
        	new ForgotTask(outer).execute(new String[]{for_email});
        }
    }

}

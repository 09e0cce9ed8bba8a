/*
 * OK button of the reset-confirmation dialog. It returns LoginActivity to the login fragment, the
 * same as cancelling the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

class ForgotOkListener implements DialogInterface.OnClickListener {
	final ForgotFragment outer;
	
	ForgotOkListener(ForgotFragment fragment) { 
		outer = fragment;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        ((LoginActivity) outer.getActivity()).showLoginFragment();
    }

}

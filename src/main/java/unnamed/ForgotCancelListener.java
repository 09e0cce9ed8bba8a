/*
 * Runs when the reset-confirmation dialog is cancelled, for example with the back key, and returns
 * LoginActivity to its login fragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

class ForgotCancelListener implements DialogInterface.OnCancelListener {
	final ForgotFragment outer;
	
	ForgotCancelListener(ForgotFragment fragment) { 
		outer = fragment;
	}
	
   public void onCancel(DialogInterface dialog) {
       ((LoginActivity) outer.getActivity()).showLoginFragment();
   }

}

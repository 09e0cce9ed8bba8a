/*
 * Dialog dismiss listener that ends the whole process with exit status 10 as soon as its dialog is
 * dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

public class LoginDismissExit implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    public LoginDismissExit(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        System.exit(10);
    }
}

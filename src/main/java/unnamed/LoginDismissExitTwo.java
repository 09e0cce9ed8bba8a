/*
 * Dialog dismiss listener that terminates the whole process with exit status 10 whenever its
 * dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

public class LoginDismissExitTwo implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    public LoginDismissExitTwo(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        System.exit(10);
    }
}

/*
 * Dialog cancel listener that ends the whole process with exit status 10 as soon as the dialog is
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

public class LoginCancelExit implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    public LoginCancelExit(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        System.exit(10);
    }
}

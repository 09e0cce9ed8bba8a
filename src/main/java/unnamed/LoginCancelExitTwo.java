/*
 * Dialog cancel listener that terminates the whole process with exit status 10 whenever its dialog
 * is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

public class LoginCancelExitTwo implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    public LoginCancelExitTwo(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        System.exit(10);
    }
}

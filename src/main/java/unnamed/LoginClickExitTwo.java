/*
 * Dialog button listener that terminates the whole process with exit status 10, whichever button
 * is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

public class LoginClickExitTwo implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LoginClickExitTwo(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(10);
    }
}

/*
 * Dialog button listener that ends the whole process with exit status 10, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

public class LoginClickExit implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LoginClickExit(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(10);
    }
}

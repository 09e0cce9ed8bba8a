package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * Any dismissal of the application error dialog ends the process with status 10.
 */
public class AppErrorDismissExit implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    public AppErrorDismissExit(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        System.exit(10);
    }
}

package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * Cancelling the application error dialog ends the process with status 10.
 */
public class AppErrorCancelExit implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    public AppErrorCancelExit(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        System.exit(10);
    }
}

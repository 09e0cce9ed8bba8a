package unnamed;

import android.content.DialogInterface;

import com.renrivex.antianxietylight.LoginActivity;

/**
 * The button of the licence error dialog ends the process with status 10.
 */
public class LicenseErrorClickExit implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LicenseErrorClickExit(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(10);
    }
}

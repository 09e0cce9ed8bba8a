/*
 * Timer task that, when it fires, calls SplashActivity.goToEnter for the stored activity on the
 * timer's thread.
 */
package unnamed;

import com.renrivex.antianxietylight.SplashActivity;

import java.util.TimerTask;

public class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    public SplashTimerTask(SplashActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        SplashActivity.goToEnter(activity);
    }
}

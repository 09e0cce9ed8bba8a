/*
 * Timer task that, on each run, posts the forward image swap to the tab image and waits one
 * second, then posts the reverse swap and waits another second. Both waits block the timer thread.
 * Each step is skipped when MainActivity has no tab image.
 */
package unnamed;

import com.renrivex.antianxietylight.MainActivity;

import java.util.TimerTask;

public class ImageSlideshowTask extends TimerTask {
    final MainActivity activity;

    public ImageSlideshowTask(MainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        if (MainActivity.getTabImage(activity) != null) {
            MainActivity.getTabImage(activity).post(new FirstImageSwapRunnable(this));

            try {
                // An interrupt only ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            if (MainActivity.getTabImage(activity) != null) {
                MainActivity.getTabImage(activity).post(new SecondImageSwapRunnable(this));

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}

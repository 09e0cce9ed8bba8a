/*
 * Posted to the tab image's thread by ImageSlideshowTask. If MainActivity still has a tab image,
 * this shows the reverse transition drawable and runs it over 1000 ms.
 */
package unnamed;

import com.renrivex.antianxietylight.MainActivity;

class SecondImageSwapRunnable implements Runnable {
    final ImageSlideshowTask task;

    SecondImageSwapRunnable(ImageSlideshowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (MainActivity.getTabImage(task.activity) != null) {
            MainActivity.getTabImage(task.activity).setImageDrawable(MainActivity.getReverseTransition(task.activity));

            MainActivity.getReverseTransition(task.activity).startTransition(1000);
        }
    }
}

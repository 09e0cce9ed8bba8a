/*
 * Runs a task's work on the pool thread: marks it invoked, drops to background priority, computes
 * doInBackground and posts the result.
 */
package unnamed;

import android.os.Process;

class BackgroundWorker extends Worker {

    final BackgroundTask owner;

    BackgroundWorker(BackgroundTask task) {
        owner = task;
    }

    @Override
    public Object call() {
        owner.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.postResult(owner.doInBackground(params));
    }
}

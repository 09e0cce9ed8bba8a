package unnamed;

import android.os.Process;

class BackgroundWorker extends Worker {

    final BackgroundTask owner;

    BackgroundWorker(BackgroundTask BackgroundTask) {
        owner = BackgroundTask;
    }

    @Override
    public Object call() {
        owner.taskInvoked.set(true);
        Object result = null;
        Process.setThreadPriority(10);
        result = owner.doInBackground(params);
        return owner.postResult(result);
    }
}

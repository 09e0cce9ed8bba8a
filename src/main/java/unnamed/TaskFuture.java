package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker; when it is done, the result is posted unless the worker already posted it.
 * A cancelled task posts null.
 */
class TaskFuture extends FutureTask {

	final BackgroundTask task;

	TaskFuture(BackgroundTask task, Worker worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			task.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			Log.w("BackgroundTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()",
					e.getCause());
		} catch (CancellationException e) {
			task.postResultIfNotInvoked(null);
		}
	}
}

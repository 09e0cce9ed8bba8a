/*
 * Runs doInBackground on a pool thread and hands progress and the result to the thread that owns
 * the shared handler. Each task wraps a worker Callable in a future. executeOnExecutor moves the
 * status from PENDING to RUNNING, runs onPreExecute on the caller, stores the params and submits
 * the future. The worker posts the result as message 1, and publishProgress posts values as
 * message 2. The handler then calls finish or onProgressUpdate. cancel sets a flag that makes
 * finish call onCancelledResult instead of onPostExecute.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {

    private static final ThreadFactory threadFactory;
    private static final BlockingQueue poolQueue = new LinkedBlockingQueue(10);
    public static final Executor threadPoolExecutor;
    public static final Executor parallelExecutor;
    private static final InternalHandler internalHandler;
    private static volatile Executor defaultExecutor;
    private volatile TaskStatus status;
    private final AtomicBoolean cancelled;
    final AtomicBoolean taskInvoked;
    private final Worker worker;
    private final FutureTask future;

    static {
        threadFactory = new NamedThreadFactory();
        // Keeps 5 core threads and grows toward 128 only once the 10-slot queue is full; e.g. with
        // 5 busy and 10 queued, the 16th task starts a sixth thread. With all threads busy and the
        // queue full, the oldest queued task is dropped.
        threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, poolQueue,
                threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        parallelExecutor = Executors.newFixedThreadPool(2, threadFactory);
        // A no-argument Handler binds to the looper of the thread that first loads this class, so
        // finish and onProgressUpdate run there.
        internalHandler = new InternalHandler();
        defaultExecutor = threadPoolExecutor;
    }

    public BackgroundTask() {
        status = TaskStatus.PENDING;
        cancelled = new AtomicBoolean();
        taskInvoked = new AtomicBoolean();
        worker = new BackgroundWorker(this);
        future = new TaskFuture(this, worker);
    }

    /**
     * Posts only when the worker's call never started, because a started call posts its own
     * result.
     */
    void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    Result postResult(Result result) {
        internalHandler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
        return result;
    }

    final void finish(Result result) {
        if (isCancelled()) {
            onCancelledResult(result);
        } else {
            onPostExecute(result);
        }
        status = TaskStatus.FINISHED;
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
            Params... params) {
        // A task instance can be submitted once; a second call throws whether it is still running
        // or already finished.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        status = TaskStatus.RUNNING;
        onPreExecute();
        // Stored before submission so that the pool thread reads these params in call.
        worker.params = params;
        exec.execute(future);
        return this;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onCancelled() {

    }

    protected void onCancelledResult(Result result) {
        onCancelled();
    }

    protected void onPostExecute(Result result) {

    }

    protected void onPreExecute() {

    }

    protected void onProgressUpdate(Progress... values) {

    }

    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped here, before any message is sent.
        if (!isCancelled()) {
            internalHandler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is read by finish on the handler thread, so even a result already queued when
        // cancel runs goes to onCancelledResult.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

}

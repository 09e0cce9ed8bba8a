package unnamed;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before this one.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public AppExceptionHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppExceptionHandler", "Uncaught exception in " + thread.getName(), ex);
		// A plain JVM (tests) may have no handler installed before; then logging is all.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}

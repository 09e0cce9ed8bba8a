/*
 * Checks that BackgroundTask runs doInBackground off the main looper and delivers each published
 * progress value, then the result, on the main looper in order. A second execute must throw
 * IllegalStateException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	static class CountTask extends BackgroundTask<Integer, Integer, String> {
		final List<String> events = new ArrayList<String>();
		boolean workerOffMain;

		@Override
		protected String doInBackground(Integer... params) {
			workerOffMain = Looper.myLooper() != Looper.getMainLooper();
			// For execute(2) this publishes 1 and then 2, so three events are expected in all: two
			// progress values and "counted 2".
			for (int i = 1; i <= params[0]; i++)
				publishProgress(i);
			return "counted " + params[0];
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			events.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			events.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + result);
		}
	}

	@Test
	public void deliversProgressAndResultOnMainThreadAndRunsOnce() throws Exception {
		CountTask task = new CountTask();
		task.execute(2);
		long end = System.currentTimeMillis() + 5000;
		// Progress and result are posted to the main looper, which Robolectric runs only when it
		// is idled. The loop therefore idles it until all three events have arrived or 5 seconds
		// have passed.
		while (task.events.size() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(task.workerOffMain);
		assertEquals("[main 1, main 2, main counted 2]", task.events.toString());
		try {
			task.execute(3);
			fail("a finished task ran again");
		} catch (IllegalStateException expected) {
		}
	}
}

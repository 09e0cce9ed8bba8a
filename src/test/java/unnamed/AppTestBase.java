package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Starts the API stand-in on a free port of 127.0.0.1 for each test and points the app at it; a
 * fresh database per test; helpers that do the host's part (accounts, the started service).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected ApiServer server;
	private HttpServer faultyServer;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = ApiServer.start(0, "stubs/apiserver/seed.json");
		answerFromStandIn();
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stopServer() throws Exception {
		// Tasks and loaders still running would write into, or open, the next test's database.
		Field loaderPool = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
		loaderPool.setAccessible(true);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) BackgroundTask.threadPoolExecutor;
		ThreadPoolExecutor loads = (ThreadPoolExecutor) loaderPool.get(null);
		idleUntil(() -> tasks.getActiveCount() + loads.getActiveCount() == 0 && tasks.getQueue().isEmpty()
				&& loads.getQueue().isEmpty());
		server.stop();
		if (faultyServer != null)
			faultyServer.stop(0);
	}

	/** Points the app at a server that answers every request with reply, as a faulty server would. */
	protected void answerEveryRequestWith(String reply) throws IOException {
		if (faultyServer != null)
			faultyServer.stop(0);
		faultyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		faultyServer.createContext("/app/api.php", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		faultyServer.start();
		System.setProperty("symptom.api.url", "http://127.0.0.1:" + faultyServer.getAddress().getPort() + "/app/api.php");
	}

	/** Points the app back at the API stand-in. */
	protected void answerFromStandIn() {
		System.setProperty("symptom.api.url", "http://127.0.0.1:" + server.getPort() + "/app/api.php");
	}

	/** The account LoginTask stores: in SessionPrefs, with the user id, and in the AccountManager. */
	protected void signIn() {
		new SessionPrefs(app).saveAccount("demo", "demo1234");
		new SessionPrefs(app).setLong("user_id", 1);
		shadowOf(AccountManager.get(app)).addAccount(new Account("demo", "org.renrivex.android.lite"));
	}

	/**
	 * Does what Android does for the sync service the app started last: creates it, runs its start
	 * command and hands its binder to whoever binds it.
	 */
	protected SymptomSyncService hostSyncService() {
		Intent started = shadowOf(app).getNextStartedService();
		while (started != null && (started.getComponent() == null
				|| !SymptomSyncService.class.getName().equals(started.getComponent().getClassName())))
			started = shadowOf(app).getNextStartedService();
		if (started == null)
			started = new Intent(app, SymptomSyncService.class).putExtra("com.renrivex.antianxiety.api.start_sync", true);
		SymptomSyncService service = Robolectric.buildService(SymptomSyncService.class, started).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(started,
				new ComponentName(app, SymptomSyncService.class), service.onBind(started));
		service.onStartCommand(started, 0, 1);
		return service;
	}

	/** Runs the main looper until the condition holds; background tasks post their results there. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** The texts of the shown text views under root, one a line. */
	protected static String screenText(View root) {
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectText(((ViewGroup) view).getChildAt(i), text);
	}
}

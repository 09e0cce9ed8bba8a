/*
 * Android service that runs symptom and report upload, delete and download jobs as background
 * tasks and reports their progress to bound clients. Clients bind through onBind and talk to it
 * over the Messenger wrapped around handler. The service also implements Handler.Callback, so
 * handleMessage maps message codes to new tasks. Running tasks are kept in a list guarded by
 * locking on that list. Once the list and the client list are both empty, removeTask stops the
 * service. A start command records connectivity, registers the connectivity receiver and, if the
 * intent asks for it, begins a sync. The static accessors let other classes reach this instance's
 * private state and methods.
 */
package com.renrivex.antianxietylight.api;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.format.DateUtils;

import java.util.ArrayList;

import unnamed.BackgroundTask;
import unnamed.DeleteRecordTask;
import unnamed.DeleteSymptomTask;
import unnamed.FetchReportsTask;
import unnamed.NetworkUtils;
import unnamed.Report;
import unnamed.SessionPrefs;
import unnamed.SymptomEntry;
import unnamed.SymptomsSyncTask;
import unnamed.SyncConnectivityReceiver;
import unnamed.SyncMessageHandler;
import unnamed.TimedSyncTask;
import unnamed.UploadNewRecordTask;
import unnamed.UploadNewSymptomTask;
import unnamed.UploadRecordUpdateTask;
import unnamed.UploadSymptomUpdateTask;

public class SymptomSyncService extends Service implements Handler.Callback {
	/**
	 * Bound client Messengers; broadcast casts each entry to Messenger, skips null entries after
	 * the first, and gives index 0 the original message.
	 */
	private ArrayList clients = new ArrayList();
	/**
	 * Tasks added but not yet removed through removeTask; every read and write locks on this list.
	 */
	private ArrayList tasks = new ArrayList();
	/**
	 * While true, message code 10 adds no FetchReportsTask; it changes only through setSyncing.
	 */
	private boolean syncing = false;
	/**
	 * Filled from NetworkUtils on each start command and afterwards through setConnected.
	 */
	private boolean connected = false;
	private BroadcastReceiver connectivityReceiver = new SyncConnectivityReceiver(
			this);
	public final Handler handler = new SyncMessageHandler(this);
	private final Messenger messenger = new Messenger(handler);

	/**
	 * Does nothing while any of the three sync task types is still in the list, so repeated
	 * requests do not stack. Otherwise it picks one stage from the saved prefs: symptoms first,
	 * then reports, then a timed sync. The timed sync runs only when more than one second has
	 * passed since lastsync. For example, if lastsync was 500 ms ago, no task is added.
	 */
	private void startSync() {
		if (!hasTaskOf(SymptomsSyncTask.class)
				&& !hasTaskOf(FetchReportsTask.class)
				&& !hasTaskOf(TimedSyncTask.class)) {
			SessionPrefs prefs = new SessionPrefs(this);
			long lastSync = prefs.getLong("lastsync");
			boolean symptomsSynced = prefs.getBoolean("lastsymptoms", false);
			boolean reportsSynced = prefs.getBoolean("lastreports", false);
			if (!symptomsSynced) {
				addTask(new SymptomsSyncTask(this, this));
			} else if (!reportsSynced) {
				addTask(new FetchReportsTask(this, this));
			} else {
				long since = System.currentTimeMillis() - lastSync;

				if (since > DateUtils.SECOND_IN_MILLIS) {
					addTask(new TimedSyncTask(this, this));
				}
			}
		}
	}

	/**
	 * A RemoteException, such as from a client whose process has gone, is dropped; this method
	 * does not take the client out of the list.
	 */
	private void sendMessage(Messenger client, Message msg) {
		try {
			client.send(msg);
		} catch (RemoteException e) {
		}
	}

	/**
	 * The task is listed before it runs, under the same lock, so hasTaskOf already sees it and
	 * startSync cannot add a second one of that type.
	 */
	private void addTask(BackgroundTask task) {
		synchronized (tasks) {
			tasks.add(task);
			task.execute(new Void[0]);
		}
	}

	public static void sendMessageTo(SymptomSyncService service,
			Messenger client, Message message) {
		service.sendMessage(client, message);
	}

	public static void removeTaskFrom(SymptomSyncService service,
			BackgroundTask task) {
		service.removeTask(task);
	}

	/**
	 * Both checks must pass: the extra has to be present and true. A null intent gives false, so
	 * no sync starts.
	 */
	private boolean isSyncRequested(Intent intent) {
		return intent != null
				&& intent.hasExtra("com.renrivex.antianxiety.api.start_sync")
				&& intent.getBooleanExtra(
						"com.renrivex.antianxiety.api.start_sync", false);
	}

	public static boolean isConnected(SymptomSyncService service) {
		return service.connected;
	}

	public static boolean setConnected(SymptomSyncService service,
			boolean isConnected) {
		return service.connected = isConnected;
	}

	/**
	 * Compares exact runtime classes, so an instance of a subclass does not count as a match.
	 */
	private boolean hasTaskOf(Class taskClass) {
		synchronized (tasks) {
			for (Object task : tasks) {
				if (task.getClass() == taskClass) {
					return true;
				}
			}
		}
		return false;
	}

	public static ArrayList getClients(SymptomSyncService service) {
		return service.clients;
	}

	/**
	 * A null task is allowed and only runs the stop check. The service stops itself only when no
	 * tasks are left and no client is bound.
	 */
	private void removeTask(BackgroundTask task) {
		synchronized (tasks) {
			if (task != null) {
				tasks.remove(task);
			}
			if (tasks.isEmpty() && clients.isEmpty()) {
				stopSelf();
			}
		}
	}

	public static void addTaskTo(SymptomSyncService service, BackgroundTask task) {
		service.addTask(task);
	}

	public static boolean setSyncing(SymptomSyncService service, boolean syncing) {
		return service.syncing = syncing;
	}

	public static void startSyncFor(SymptomSyncService service) {
		service.startSync();
	}

	public static ArrayList getTasks(SymptomSyncService service) {
		return service.tasks;
	}

	public static Messenger getMessenger(SymptomSyncService service) {
		return service.messenger;
	}

	public void sendWhat(int what) {
		broadcast(Message.obtain(null, what));
	}

	public void sendWhatWith(int what, Object object) {
		broadcast(Message.obtain(null, what, object));
	}

	/**
	 * A message returns to the pool after it is sent, so each later client needs its own copy from
	 * Message.obtain.
	 */
	public void broadcast(Message message) {
		if (clients.size() == 0) {
			return;
		}
		// Every client but the first gets a copy; the first gets the original
		if (clients.size() > 1) {
			for (int i = 1; i < clients.size(); i++) {
				if (clients.get(i) != null) {
					sendMessage(
							(Messenger) clients.get(i),
							Message.obtain(message));
				}
			}
		}
		sendMessage((Messenger) clients.get(0), message);
	}

	/**
	 * Codes 3/6 and 4/7 pass msg.what on to the task, which is how the two codes of a pair stay
	 * apart. Code 10 expects a Long in obj. Returning false lets the Handler run its own
	 * handleMessage as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 14:
			startSync();
			break;
		case 3:
		case 6:
			addTask(new UploadNewSymptomTask(this, this,
					((SymptomEntry) msg.obj), msg.what));
			break;
		case 4:
		case 7:
			addTask(new UploadSymptomUpdateTask(this, this,
					((SymptomEntry) msg.obj), msg.what));
			break;
		case 5:
		case 8:
			addTask(new DeleteSymptomTask(this, this,
					((SymptomEntry) msg.obj)));
			break;
		case 10:
			// A report fetch is skipped while a sync is marked as running.
			if (!syncing) {
				addTask(new FetchReportsTask(this, this,
						((Long) msg.obj).longValue()));
			}
			break;
		case 11:
			addTask(new UploadNewRecordTask(this, this,
					((Report) msg.obj), 11));
			break;
		case 12:
			addTask(new UploadRecordUpdateTask(this, this,
					((Report) msg.obj), 12));
			break;
		case 13:
			addTask(new DeleteRecordTask(this, this, ((Report) msg.obj)));
			break;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver was never registered, for example when the
		// service was only bound and never started. Any exception here is swallowed so that
		// super.onDestroy still runs.
		try {
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Connectivity is read again on every start command, before any sync is begun.
		connected = NetworkUtils
				.isNetworkAvailable(this);
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		if (isSyncRequested(intent)) {
			startSync();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}

/*
 * Main tabbed screen of the tracker. On a fresh start, onCreate adds the home, progress-tracker
 * and reports tabs; on every create it prepares two cross-fade drawables for a question button and
 * starts SymptomSyncService. Each onResume first sends the user to LoginActivity when no matching
 * account is stored, then starts and binds the service; each onPause sends message code 2 and
 * unbinds. Communication runs through Messengers: serviceMessenger is set in onServiceConnected
 * and cleared on disconnect or unbind, and isBound tests only that field, so sends made while
 * unbound are dropped. A Timer can also run an image slideshow for a tab, controlled by a per-tab
 * preference.
 */
package com.renrivex.antianxietylight;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppExceptionHandler;
import unnamed.HomeFragment;
import unnamed.ImageSlideshowTask;
import unnamed.ProgressTrackerFragment;
import unnamed.ReportsFragment;
import unnamed.SessionPrefs;
import unnamed.TrackerData;

public class MainActivity extends GCMActivity implements ServiceConnection,
		Handler.Callback {
	private TrackerData tabHost;
	private ImageView tabImage;
	/**
	 * Holds the slideshow timer. stopRotation cancels and clears it, so this field tracks at most
	 * one running timer.
	 */
	private Timer imageTimer;

	private Intent syncIntent;
	private Messenger serviceMessenger;
	private Messenger replyMessenger;
	/**
	 * Reply messengers waiting to receive a code 0 message; sendOrQueue fills and drains this
	 * list.
	 */
	ArrayList<Messenger> pendingMessengers = new ArrayList<Messenger>();
	/**
	 * forwardTransition fades from the normal button image to the pressed one and
	 * reverseTransition the other way. Both are built in onCreate and read through the static
	 * getters.
	 */
	private TransitionDrawable forwardTransition;
	private TransitionDrawable reverseTransition;

	private boolean stopped;

	/**
	 * Sends a message to the sync Service. To be called after binding
	 * 
	 * @param msg
	 *            the message to be send
	 */
	public void sendMessage(Message msg) {
		// RemoteException is swallowed, so the caller cannot tell a failed send from a successful
		// one.
		if (isBound()) {
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Sends a message to the sync Service. To be called after binding
	 * 
	 * @param msg
	 * @param replyTo
	 */
	public void sendMessage(Message msg, Messenger replyTo) {
		if (isBound()) {
			try {
				// Setting replyTo tells the service which messenger to answer.
				msg.replyTo = replyTo;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {

			}
		}
	}

	/**
	 * Both request helpers check binding, and sendMessage checks again, so calling either while
	 * unbound does nothing.
	 */
	private void sendCheckRequest(Messenger replyTo) {
		if (isBound())
			sendMessage(Message.obtain(null, 2),
					replyTo);
	}

	public void sendStartRequest(Messenger replyTo) {
		if (isBound())
			sendMessage(Message.obtain(null, 1),
					replyTo);
	}

	/**
	 * Needs both an account of type org.renrivex.android.lite in AccountManager and a non-null
	 * second element in the account array from SessionPrefs. If either is missing, the result is
	 * false.
	 */
	private boolean hasAccount() {
		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager
				.getAccountsByType("org.renrivex.android.lite");
		if (accounts.length > 0) {
			SessionPrefs prefs = new SessionPrefs(this);
			String[] account = prefs.getAccount();
			if (account[1] != null)
				return true;
		}
		return false;
	}

	public void startImageRotation(ImageView tab, int index,
			int imageResource) {
		tabImage = tab;
		// Always cancels the previous slideshow first, even when tab is null.
		stopRotation();
		if (tabImage != null) {
			SessionPrefs prefs = new SessionPrefs(this);
			// The preference key is built per tab and defaults to true. For index 2 the key is
			// TabInfo_2, and when it holds true ImageSlideshowTask runs immediately and then every
			// 2000 ms.
			if (prefs.getBoolean("TabInfo_" + index, true) == true) {
				imageTimer = new Timer();
				imageTimer.scheduleAtFixedRate(
						new ImageSlideshowTask(this), 0, 2000);
			}
		}
	}

	/**
	 * Static accessors expose the private image and transition fields to code outside the class
	 * that holds an activity reference.
	 */
	public static ImageView getTabImage(MainActivity activity) {
		return activity.tabImage;
	}

	public void stopRotation() {
		if (imageTimer != null) {
			imageTimer.cancel();
			imageTimer = null;
		}
	}

	public static TransitionDrawable getForwardTransition(MainActivity activity) {
		return activity.forwardTransition;
	}

	public static TransitionDrawable getReverseTransition(MainActivity activity) {
		return activity.reverseTransition;
	}

	/**
	 * Set current Tab
	 * 
	 * @param tabHost
	 */
	public void setTabHost(TrackerData tabHost) {
		this.tabHost = tabHost;
	}

	/**
	 * Returns current tab
	 * 
	 * @return tab
	 */
	public TrackerData getTabHost() {
		return tabHost;
	}

	/**
	 * Sends a message to the service, or queues the messenger until it can be
	 * sent
	 * 
	 * @param replyHandler
	 *            messenger that receives the reply
	 * @param sendNow
	 *            true to send now if bound, false to queue it and flush all
	 *            queued messengers
	 * @return whether the service is bound
	 */
	public boolean sendOrQueue(Messenger replyHandler, boolean sendNow) {
		// With sendNow=false the messenger is queued first, then every queued messenger is resent
		// with sendNow=true and the queue is emptied.
		if (sendNow && isBound()) {
			Message msg = Message.obtain(null, 0);
			msg.replyTo = replyHandler;
			sendMessage(msg, replyHandler);
		} else {
			pendingMessengers.add(replyHandler);
		}
		// Example: with two messengers already queued, a call with sendNow=false queues a third,
		// sends code 0 to all three in list order and empties the list. A call with sendNow=true
		// while unbound leaves its messenger waiting in the list.
		if (!sendNow) {
			for (Messenger pending : pendingMessengers)
				sendOrQueue(pending, true);
			pendingMessengers.clear();
		}
		// Returns the binding state after the sends, not whether this particular messenger was
		// delivered.
		return isBound();
	}

	/**
	 * Unbinding, also before the connection arrives or after it was lost
	 */
	protected void unbindSyncService() {
		if (isBound()) {
			synchronized (serviceMessenger) {
				unbindService(this);
				// Clearing serviceMessenger makes isBound false, so later sends are dropped until
				// onServiceConnected runs again.
				serviceMessenger = null;
			}
		} else
			unbindService(this);
	}

	/**
	 * Bind service
	 */
	protected void bindSyncService() {
		// BIND_AUTO_CREATE creates the service if needed. The messenger arrives later, in
		// onServiceConnected.
		bindService(syncIntent, this, BIND_AUTO_CREATE);
	}

	/**
	 * True if bound
	 */
	public final boolean isBound() {
		return serviceMessenger != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs AppExceptionHandler as the process-wide default for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler());

		// Tabs are added only on a fresh start, so recreation does not add a second set here.
		if (savedInstanceState == null) {
			addTab(new HomeFragment(), R.layout.tab_layout_home);
			addTab(new ProgressTrackerFragment(), R.layout.tab_layout_progress_tracker);
			addTab(new ReportsFragment(), R.layout.tab_layout_reports);
		}

		BitmapDrawable imageOn = new BitmapDrawable(BitmapFactory
				.decodeResource(getResources(), R.drawable.btn_question2_p));
		BitmapDrawable imageOff = new BitmapDrawable(BitmapFactory
				.decodeResource(getResources(), R.drawable.btn_question2));
		
		forwardTransition = new TransitionDrawable(new Drawable[] { imageOff,
				imageOn });
		reverseTransition = new TransitionDrawable(new Drawable[] { imageOn,
				imageOff });

		syncIntent = new Intent(this, SymptomSyncService.class);
		// The intent is built and started on every create, and onResume starts the same intent
		// again before binding.
		syncIntent.putExtra("com.renrivex.antianxiety.api.start_sync", true);
		startService(syncIntent);
		// Replies from the service land in handleMessage, which returns false for every message.
		replyMessenger = new Messenger(new Handler(this));
	}

	@Override
	public void onPause() {
		// The code 2 request is sent while the service is still bound, because unbinding next
		// clears serviceMessenger and would drop the request.
		sendCheckRequest(replyMessenger);
		unbindSyncService();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without an account, LoginActivity is started in a new task and this activity finishes;
		// the service start and bind below still run.
		if (!hasAccount()) {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		startService(syncIntent);
		bindSyncService();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ServiceConnection#onServiceConnected(android.content
	 * .ComponentName, android.os.IBinder)
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Setting serviceMessenger first makes isBound true, so the flush in sendOrQueue sends
		// each queued messenger instead of queueing it again.
		serviceMessenger = new Messenger(service);
		sendOrQueue(replyMessenger, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ServiceConnection#onServiceDisconnected(android.content
	 * .ComponentName)
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only clears the messenger; the binding itself is released by unbindSyncService.
		serviceMessenger = null;
	}

	public void markStopped() {
		stopped = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same keyboard rule as in EnterActivity: if a text field had focus and an ACTION_UP lands
		// outside the focused view's bounds, the soft keyboard is hidden.
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (view instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom()))
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getWindow().getCurrentFocus()
								.getWindowToken(), 0);
		}
		return ret;
	}
}

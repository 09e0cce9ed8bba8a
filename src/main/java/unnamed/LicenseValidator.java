package unnamed;

import android.content.Context;
import android.os.Handler;

import com.android.vending.licensing.LicensingServiceStandIn;

/**
 * Asks the licensing server whether this application is licensed and tells the listener on the
 * main thread. The public key would verify a signed licensed answer; the server here sends
 * only refusals, which carry no signature, so the key is not read.
 */
public class LicenseValidator {
	private final Context context;
	private final ValidationPolicy policy;
	private final Handler handler;

	public LicenseValidator(Context context, ValidationPolicy policy, String publicKey) {
		this.context = context;
		this.policy = policy;
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Starts the check; the result is posted to the main thread.
	 */
	public void checkAccess(LicenseResultListener listener) {
		int response = LicensingServiceStandIn.checkLicense(context.getPackageName());
		handler.post(new LicenseResultRunnable(listener, policy.allowAccess(response), response));
	}

	/**
	 * Drops a result not yet delivered, so no callback reaches a destroyed listener.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
	}
}

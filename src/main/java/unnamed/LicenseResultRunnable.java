package unnamed;

/**
 * Hands one licence answer to the listener on the main thread.
 */
class LicenseResultRunnable implements Runnable {
	final LicenseResultListener listener;
	final boolean allowed;
	final int reason;

	LicenseResultRunnable(LicenseResultListener listener, boolean allowed, int reason) {
		this.listener = listener;
		this.allowed = allowed;
		this.reason = reason;
	}

	@Override
	public void run() {
		if (allowed)
			listener.onLicensed(reason);
		else
			listener.onNotLicensed(reason);
	}
}

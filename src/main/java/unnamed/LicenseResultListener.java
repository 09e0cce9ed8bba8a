package unnamed;

/**
 * Told the outcome of a LicenseValidator check, on the main thread. The int is the policy's
 * reason code (561 not licensed, 291 retry).
 */
public interface LicenseResultListener {
	void onLicensed(int reason);

	void onNotLicensed(int reason);

	void onLicenseError(int reason);
}

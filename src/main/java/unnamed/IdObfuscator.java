package unnamed;

/**
 * Ties the licence policy to this application and device (salt, package name and device id).
 * The policy here stores no answer, so nothing is obfuscated with it.
 */
public class IdObfuscator {
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public IdObfuscator(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}

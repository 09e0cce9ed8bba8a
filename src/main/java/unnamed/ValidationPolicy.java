package unnamed;

import android.content.Context;

/**
 * Decides from the licensing server's answer whether the application may run. No answer is
 * stored, so every start asks the server again.
 */
public class ValidationPolicy {
	/**
	 * The server's answer for a licensed application.
	 */
	static final int LICENSED = 256;

	final Context context;
	final IdObfuscator obfuscator;

	public ValidationPolicy(Context context, IdObfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}

	/**
	 * Only the server's licensed answer allows access.
	 */
	boolean allowAccess(int response) {
		return response == LICENSED;
	}
}

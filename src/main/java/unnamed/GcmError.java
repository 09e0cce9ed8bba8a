package unnamed;

/**
 * The error ids the push service sends with a failed registration.
 */
public enum GcmError {
	NONE,
	AUTHENTICATION_FAILED,
	SERVICE_NOT_AVAILABLE,
	ACCOUNT_MISSING,
	PHONE_REGISTRATION_ERROR,
	INVALID_PARAMETERS;
}

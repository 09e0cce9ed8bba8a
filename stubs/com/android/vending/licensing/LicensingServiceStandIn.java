/*
 * A stand-in for the licensing server (the Market's licensing service, a host service that is
 * not here), written for this project. It refuses every request.
 */
package com.android.vending.licensing;

/**
 * The licensing server as LicenseValidator asks it. It has no setting: every answer is a refusal.
 */
public final class LicensingServiceStandIn {
	/**
	 * The policy reason for an application that is not licensed.
	 */
	public static final int NOT_LICENSED = 561;

	private LicensingServiceStandIn() {
	}

	/**
	 * Asks whether the package is licensed; the answer is always NOT_LICENSED.
	 */
	public static int checkLicense(String packageName) {
		return NOT_LICENSED;
	}
}

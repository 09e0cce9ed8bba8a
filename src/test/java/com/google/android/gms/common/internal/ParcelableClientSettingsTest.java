/*
 * Checks that the parcelable client settings survive a trip through a Parcel: a value with all
 * five fields is written, the parcel is rewound and read back through CREATOR, and each field must
 * come back equal.
 */
package com.google.android.gms.common.internal;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableClientSettingsTest {

	@Test
	public void readsBackWhatItWrites() {
		ClientSettings$ParcelableClientSettings settings = new ClientSettings$ParcelableClientSettings(
				3, "user@example.com", Arrays.asList("profile", "email"), 42, "com.example.app");
		Parcel parcel = Parcel.obtain();
		settings.writeToParcel(parcel, 0);
		// Rewinding to position 0 is needed, because writing leaves the position after the data
		// and createFromParcel would otherwise read from there.
		parcel.setDataPosition(0);
		ClientSettings$ParcelableClientSettings back = ClientSettings$ParcelableClientSettings.CREATOR.createFromParcel(parcel);
		assertEquals(3, back.getVersionCode());
		assertEquals("user@example.com", back.getAccountName());
		assertEquals(Arrays.asList("profile", "email"), back.getScopes());
		assertEquals(42, back.getSessionId());
		assertEquals("com.example.app", back.getPackageName());
		parcel.recycle();
	}
}

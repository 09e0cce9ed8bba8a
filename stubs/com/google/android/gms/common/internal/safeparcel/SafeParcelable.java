/*
 * Stand-in for the Google Play services interface of the same name, written for this project:
 * only what ClientSettings$ParcelableClientSettings needs, a Parcelable.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientSettings$ParcelableClientSettings;

import java.util.ArrayList;

/**
 * Writes ClientSettings$ParcelableClientSettings to a Parcel and reads it back in the same order.
 */
public class ParcelableClientSettingsCreator implements
		Parcelable.Creator<ClientSettings$ParcelableClientSettings> {

	public static void writeToParcel(ClientSettings$ParcelableClientSettings settings,
			Parcel parcel, int flags) {
		parcel.writeInt(settings.getVersionCode());
		parcel.writeString(settings.getAccountName());
		parcel.writeList(settings.getScopes());
		parcel.writeInt(settings.getSessionId());
		parcel.writeString(settings.getPackageName());
	}

	@Override
	public ClientSettings$ParcelableClientSettings createFromParcel(Parcel parcel) {
		int versionCode = parcel.readInt();
		String accountName = parcel.readString();
		ArrayList scopes = new ArrayList();
		parcel.readList(scopes, getClass().getClassLoader());
		int sessionId = parcel.readInt();
		String packageName = parcel.readString();
		return new ClientSettings$ParcelableClientSettings(versionCode, accountName, scopes,
				sessionId, packageName);
	}

	@Override
	public ClientSettings$ParcelableClientSettings[] newArray(int size) {
		return new ClientSettings$ParcelableClientSettings[size];
	}
}

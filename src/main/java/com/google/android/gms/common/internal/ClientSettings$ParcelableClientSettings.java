/*
 * Holds client settings (account name, package name, scopes, session id and version code) that can
 * be sent through an Android Parcel, with writing handed to the shared creator's static method.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParcelableClientSettingsCreator;

public final class ClientSettings$ParcelableClientSettings implements SafeParcelable {
   // Creator that also handles writing instances of this class to a Parcel.
   public static final ParcelableClientSettingsCreator CREATOR = new ParcelableClientSettingsCreator();
   private final String accountName;
   private final String packageName;
   private final List scopes = new ArrayList();
   private final int sessionId;
   private final int versionCode;

   public ClientSettings$ParcelableClientSettings(int versionCode, String accountName, List scopes, int sessionId, String packageName) {
      this.versionCode = versionCode;
      this.accountName = accountName;
      // Copies the caller's list, so later changes to it do not reach this object; a null list
      // makes addAll throw NullPointerException.
      this.scopes.addAll(scopes);
      this.sessionId = sessionId;
      this.packageName = packageName;
   }

   public int describeContents() {
      // Zero means the parcelled content carries no file descriptors.
      return 0;
   }

   public String getAccountName() {
      return this.accountName;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public List getScopes() {
      // Returns a fresh copy on each call, so callers cannot change the stored scopes.
      return new ArrayList(this.scopes);
   }

   public int getSessionId() {
      return this.sessionId;
   }

   public int getVersionCode() {
      return this.versionCode;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      ParcelableClientSettingsCreator.writeToParcel(this, parcel, flags);
   }
}

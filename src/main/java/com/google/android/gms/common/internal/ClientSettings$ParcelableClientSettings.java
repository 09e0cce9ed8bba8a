package com.google.android.gms.common.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParcelableClientSettingsCreator;

public final class ClientSettings$ParcelableClientSettings implements SafeParcelable {
   // Creator that also handles writing instances of this class to a Parcel.
   public static final ParcelableClientSettingsCreator a = new ParcelableClientSettingsCreator();
   private final String c;
   private final String f;
   private final List d = new ArrayList();
   private final int e;
   private final int b;

   public ClientSettings$ParcelableClientSettings(int versionCode, String accountName, List scopes, int sessionId, String packageName) {
      this.b = versionCode;
      this.c = accountName;
      // Copies scopes into this object's own list, so later changes to the caller's list do not
      // show here; a null scopes list throws NullPointerException.
      this.d.addAll(scopes);
      this.e = sessionId;
      this.f = packageName;
   }

   public int describeContents() {
      return 0;
   }

   public String a() {
      return this.c;
   }

   public String c() {
      return this.f;
   }

   public List d() {
      // Returns a new copy on each call, so callers cannot alter the stored scopes.
      return new ArrayList(this.d);
   }

   public int b() {
      return this.e;
   }

   public int e() {
      return this.b;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      ParcelableClientSettingsCreator.writeToParcel(this, parcel, flags);
   }
}

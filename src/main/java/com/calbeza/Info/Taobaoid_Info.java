/*
 * Wraps a single id string as a Parcelable.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Taobaoid_Info  implements Parcelable {

	public String id;
	public Taobaoid_Info() {
	}
	public Taobaoid_Info(String id) {
		super();
		this.id = id;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Taobaoid_Info> CREATOR = new Creator<Taobaoid_Info>() {

		public Taobaoid_Info[] newArray(int size) {
			return new Taobaoid_Info[size];
		}

		public Taobaoid_Info createFromParcel(Parcel source) {
			// Only one string is read, so the CREATOR consumes exactly one value from the parcel
			// and leaves any later data for the caller.
			Taobaoid_Info collect = new Taobaoid_Info();
			collect.id = source.readString();
			return collect;
		}
	};
	
}

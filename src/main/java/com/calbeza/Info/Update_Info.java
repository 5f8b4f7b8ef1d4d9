/*
 * Wraps one string, newv, as a Parcelable value restored through its CREATOR.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Update_Info implements Parcelable {

	public String newv;
	public Update_Info() {
	}
	public Update_Info(String newv) {
		super();
		this.newv = newv;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Update_Info> CREATOR = new Creator<Update_Info>() {

		// Returns an array of nulls of the requested size for Parcel to fill when reading typed
		// arrays.
		public Update_Info[] newArray(int size) {
			return new Update_Info[size];
		}

		public Update_Info createFromParcel(Parcel source) {
			Update_Info collect = new Update_Info();
			collect.newv = source.readString();
			return collect;
		}
	};
	
}

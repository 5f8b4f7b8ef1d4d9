/*
 * A two-string Parcelable, id and name, rebuilt from a Parcel by its CREATOR.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Home_Info implements Parcelable {

	public String id;
	public String name;
	public Home_Info() {
	}
	public Home_Info(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Home_Info> CREATOR = new Creator<Home_Info>() {

		public Home_Info[] newArray(int size) {
			return new Home_Info[size];
		}

		public Home_Info createFromParcel(Parcel source) {
			// id comes first and name second; the empty constructor leaves both null until these
			// reads run.
			Home_Info collect = new Home_Info();
			collect.id = source.readString();
			collect.name = source.readString();
			return collect;
		}
	};
	
}

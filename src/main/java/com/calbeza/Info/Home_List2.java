/*
 * Holds id, name and img strings as a Parcelable, with an all-argument constructor and a CREATOR
 * that fills an empty instance from a Parcel.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Home_List2 implements Parcelable {

	public String id;
	public String name;
	public String img;
	public Home_List2() {
	}
	public Home_List2(String id, String name, String img) {
		super();
		this.id = id;
		this.name = name;
		this.img = img;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Home_List2> CREATOR = new Creator<Home_List2>() {

		public Home_List2[] newArray(int size) {
			return new Home_List2[size];
		}

		public Home_List2 createFromParcel(Parcel source) {
			// Three positional string reads in field order; a parcel holding them in another order
			// would swap name and img silently.
			Home_List2 collect = new Home_List2();
			collect.id = source.readString();
			collect.name = source.readString();
			collect.img = source.readString();
			return collect;
		}
	};
	
}

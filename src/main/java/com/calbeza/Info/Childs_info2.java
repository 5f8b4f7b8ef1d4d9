/*
 * Holds three strings, id, name and img, as a Parcelable; the CREATOR rebuilds an instance from a
 * Parcel.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Childs_info2  implements Parcelable {

	public String id;
	public String name;
	public String img;
	public Childs_info2() {
	}
	public Childs_info2(String id, String name, String img) {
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
	public static final Parcelable.Creator<Childs_info2> CREATOR = new Creator<Childs_info2>() {

		public Childs_info2[] newArray(int size) {
			return new Childs_info2[size];
		}

		public Childs_info2 createFromParcel(Parcel source) {
			// Reads happen in the order id, name, img; Parcel has no field tags, so this order is
			// the only thing tying each string to its field.
			Childs_info2 collect = new Childs_info2();
			collect.id = source.readString();
			collect.name = source.readString();
			collect.img = source.readString();
			return collect;
		}
	};
	
}

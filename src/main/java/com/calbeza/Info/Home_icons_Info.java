/*
 * Parcelable record of five strings, id, type, name, value and img, filled either by the
 * five-argument constructor or by the CREATOR from a Parcel.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Home_icons_Info implements Parcelable {
	public String id;
	public String type;
	public String name;
	public String value;
	public String img;

	public Home_icons_Info() {
	}

	public Home_icons_Info(String id, String type, String name, String value,
			String img) {
		super();
		this.id = id;
		this.type = type;
		this.name = name;
		this.value = value;
		this.img = img;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

	}

	public static final Parcelable.Creator<Home_icons_Info> CREATOR = new Creator<Home_icons_Info>() {
		public Home_icons_Info[] newArray(int size) {
			return new Home_icons_Info[size];
		}

		public Home_icons_Info createFromParcel(Parcel source) {
			// type is read second, between id and name; the five reads follow declaration order
			// and must match the order of strings in the parcel.
			Home_icons_Info collect = new Home_icons_Info();
			collect.id = source.readString();
			collect.type = source.readString();
			collect.name = source.readString();
			collect.value = source.readString();
			collect.img = source.readString();
			return collect;
		}
	};
}

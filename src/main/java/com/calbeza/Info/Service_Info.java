/*
 * A Parcelable pair of strings, title and texts, with a CREATOR that reads them back in that
 * order.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Service_Info implements Parcelable {
	public String title;
	public String texts;
	public Service_Info() {
	}
	public Service_Info(String title, String texts) {
		super();
		this.title = title;
		this.texts = texts;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Service_Info> CREATOR = new Creator<Service_Info>() {

		public Service_Info[] newArray(int size) {
			return new Service_Info[size];
		}

		public Service_Info createFromParcel(Parcel source) {
			// title must precede texts in the parcel; both fields stay null on the empty
			// constructor until these reads assign them.
			Service_Info collect = new Service_Info();
			collect.title = source.readString();
			collect.texts = source.readString();
			return collect;
		}
	};
	
}

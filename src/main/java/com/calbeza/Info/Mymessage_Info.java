/*
 * Holds a message as four strings, id, title, content and send_time, and is Parcelable through its
 * CREATOR.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Mymessage_Info  implements Parcelable {

	public String id;
	public String title;
	public String content;
	public String send_time;
	public Mymessage_Info() {
	}
	public Mymessage_Info(String id, String title, String content,
			String send_time) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.send_time = send_time;
	}
	/**
	 * Returns 0 since no field is a file descriptor, the only special content this mask reports.
	 */
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Mymessage_Info> CREATOR = new Creator<Mymessage_Info>() {

		public Mymessage_Info[] newArray(int size) {
			return new Mymessage_Info[size];
		}

		public Mymessage_Info createFromParcel(Parcel source) {
			// Reads the four strings in declaration order; send_time stays as unparsed text, so
			// any date handling is left to callers.
			Mymessage_Info collect = new Mymessage_Info();
			collect.id = source.readString();
			collect.title = source.readString();
			collect.content = source.readString();
			collect.send_time = source.readString();
			return collect;
		}
	};
	
}

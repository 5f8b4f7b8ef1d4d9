/*
 * Holds four strings, api, desc, type and name, as a Parcelable value object; the static CREATOR
 * rebuilds an instance by constructing it empty and then reading the four strings from a Parcel.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Account_Info implements Parcelable {

	public String api;
	public String desc;
	public String type;
	public String name;
	public Account_Info() {
	}

	public Account_Info(String api, String desc, String type, String name) {
		super();
		this.api = api;
		this.desc = desc;
		this.type = type;
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Account_Info> CREATOR = new Creator<Account_Info>() {
		@Override
		public Account_Info[] newArray(int size) {
			return new Account_Info[size];
		}

		@Override
		public Account_Info createFromParcel(Parcel source) {
			// Parcel reads are positional, so these four reads must stay in field order; swapping
			// two would silently swap their values.
			Account_Info collect = new Account_Info();
			collect.api = source.readString();
			collect.desc = source.readString();
			collect.type = source.readString();
			collect.name = source.readString();
			return collect;
		}
	};

}

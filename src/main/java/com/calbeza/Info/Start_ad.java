/*
 * Parcelable pair of image-name strings, img_name and img_big_name, restored from a Parcel by its
 * CREATOR.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Start_ad  implements Parcelable {

	public String img_name;
	public String img_big_name;
	public Start_ad() {
	}
	public Start_ad(String img_name, String img_big_name) {
		super();
		this.img_name = img_name;
		this.img_big_name = img_big_name;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
	}
	public static final Parcelable.Creator<Start_ad> CREATOR = new Creator<Start_ad>() {

		public Start_ad[] newArray(int size) {
			return new Start_ad[size];
		}

		public Start_ad createFromParcel(Parcel source) {
			// img_name is read first and img_big_name second, so a parcel holding them the other
			// way round would swap the two names.
			Start_ad collect = new Start_ad();
			collect.img_name = source.readString();
			collect.img_big_name = source.readString();
			return collect;
		}
	};
	
}

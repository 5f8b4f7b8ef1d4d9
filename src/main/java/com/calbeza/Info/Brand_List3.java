/*
 * A minimal Parcelable brand reference carrying only an id and a name, both strings.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Brand_List3 implements Parcelable {

	// 品牌id 品牌名字
	public String id;
	public String name;

	public Brand_List3() {
	}

	public Brand_List3(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Brand_List3> CREATOR = new Creator<Brand_List3>() {

		public Brand_List3[] newArray(int size) {
			return new Brand_List3[size];
		}

		public Brand_List3 createFromParcel(Parcel source) {
			// The id is read before the name, so any parcel this CREATOR consumes must hold the
			// two strings in that order.
			Brand_List3 collect = new Brand_List3();
			collect.id = source.readString();
			collect.name = source.readString();
			return collect;
		}
	};
}

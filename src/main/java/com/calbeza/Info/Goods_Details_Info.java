/*
 * Parcelable record for goods details made of four strings plus an int flag, is_collection, which
 * changes how that one value is read from a Parcel.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods_Details_Info implements Parcelable {
	public String id;
	public String name;
	public int is_collection;
	public String goods_url;
	public String pre_img;

	public Goods_Details_Info(String id, String name, int is_collection,
			String goods_url, String pre_img) {
		super();
		this.id = id;
		this.name = name;
		this.is_collection = is_collection;
		this.goods_url = goods_url;
		this.pre_img = pre_img;
	}

	public Goods_Details_Info() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Goods_Details_Info> CREATOR = new Creator<Goods_Details_Info>() {

		public Goods_Details_Info[] newArray(int size) {
			return new Goods_Details_Info[size];
		}

		public Goods_Details_Info createFromParcel(Parcel source) {
			Goods_Details_Info collect = new Goods_Details_Info();
			collect.id = source.readString();
			collect.name = source.readString();
			// is_collection is the third value and is read with readInt, not readString; the
			// parcel must hold an int at this position or the later string reads line up with the
			// wrong data.
			collect.is_collection = source.readInt();
			collect.goods_url = source.readString();
			collect.pre_img = source.readString();
			return collect;
		}
	};
}

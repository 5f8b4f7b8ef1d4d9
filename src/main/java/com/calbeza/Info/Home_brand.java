/*
 * Parcelable record of seven strings, brand, preferential, bid, goods_pic, img, id and name,
 * restored from a Parcel by its CREATOR.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Home_brand implements Parcelable {

	public String brand;
	public String preferential;
	public String bid;
	public String goods_pic;
	public String img;
	public String id;
	public String name;

	public Home_brand() {
	}

	/**
	 * Parameter order mirrors the parcel read order, so the constructor and CREATOR describe one
	 * field sequence.
	 */
	public Home_brand(String brand, String preferential, String bid,
			String goods_pic, String img, String id, String name) {
		super();
		this.brand = brand;
		this.preferential = preferential;
		this.bid = bid;
		this.goods_pic = goods_pic;
		this.img = img;
		this.id = id;
		this.name = name;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Home_brand> CREATOR = new Creator<Home_brand>() {

		public Home_brand[] newArray(int size) {
			return new Home_brand[size];
		}

		public Home_brand createFromParcel(Parcel source) {
			// Unlike most records here, the read order starts with brand and puts id sixth,
			// matching the field declarations rather than an id-first layout; parcels for this
			// type must follow that order.
			Home_brand collect = new Home_brand();
			collect.brand = source.readString();
			collect.preferential = source.readString();
			collect.bid = source.readString();
			collect.goods_pic = source.readString();
			collect.img = source.readString();
			collect.id = source.readString();
			collect.name = source.readString();
			return collect;
		}
	};

}

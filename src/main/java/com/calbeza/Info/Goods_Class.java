/*
 * Parcelable record of five strings, id, name, img, level and childs; level and childs are kept as
 * raw text and never parsed here, so callers must convert them themselves.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods_Class implements Parcelable {

	public String id;
	public String name;
	public String img;
	public String level;
	public String childs;
 
	public Goods_Class() {
	}
 
	public Goods_Class(String id, String name, String img, String level,
			String childs) {
		super();
		this.id = id;
		this.name = name;
		this.img = img;
		this.level = level;
		this.childs = childs;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Goods_Class> CREATOR = new Creator<Goods_Class>() {

		public Goods_Class[] newArray(int size) {
			return new Goods_Class[size];
		}

		public Goods_Class createFromParcel(Parcel source) {
			// Starts from the empty constructor, leaving every field null, then fills all five in
			// declaration order; the read order must match the order the parcel holds them in.
			Goods_Class collect = new Goods_Class();
			collect.id = source.readString();
			collect.name = source.readString();
			collect.img = source.readString();
			collect.level = source.readString();
			collect.childs = source.readString();
			return collect;
		}
	};

}

/*
 * Same seven-string brand layout as Brand_List, kept as its own Parcelable type, so a parcel
 * holding it must be read back with this class's CREATOR rather than Brand_List's.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Brand_List2 implements Parcelable {

	// 品牌id 品牌图片 品牌名字 品牌标识 是否新品牌
	// 品牌特卖时间 品牌特卖量
	public String id;
	public String img;
	public String name;
	public String flag;
	public String isNew;
	public String brandDate;
	public String saleNum;

	public Brand_List2() {
	}

	public Brand_List2(String id, String img, String name, String flag,
			String isNew, String brandDate, String saleNum) {
		super();
		this.id = id;
		this.img = img;
		this.name = name;
		this.flag = flag;
		this.isNew = isNew;
		this.brandDate = brandDate;
		this.saleNum = saleNum;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Brand_List2> CREATOR = new Creator<Brand_List2>() {

		public Brand_List2[] newArray(int size) {
			return new Brand_List2[size];
		}

		public Brand_List2 createFromParcel(Parcel source) {
			// Fields are filled in declaration order from id to saleNum; the empty constructor
			// leaves all seven null, and each read here replaces one of those nulls.
			Brand_List2 collect = new Brand_List2();
			collect.id = source.readString();
			collect.img = source.readString();
			collect.name = source.readString();
			collect.flag = source.readString();
			collect.isNew = source.readString();
			collect.brandDate = source.readString();
			collect.saleNum = source.readString();
			return collect;
		}
	};
}

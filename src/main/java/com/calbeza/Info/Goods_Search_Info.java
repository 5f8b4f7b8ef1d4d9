/*
 * Carries one goods search result as sixteen public strings, covering prices, postage, sale count,
 * links, preview images and brand, category and taobao ids, and makes it Parcelable.
 * Numeric-looking values such as price, market_price and sale_num stay as text, so callers parse
 * them when they need numbers. Instances come from the sixteen-argument constructor or from the
 * CREATOR, which reads every field back from a Parcel.
 */
package com.calbeza.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods_Search_Info implements Parcelable {

	public String id;
	public String name;
	public String img;
	public String market_price;
	public String price;
	public String is_collection;
	public String goods_type;
	public String postage;
	public String sale_num;
	public String platfrom;
	public String goods_url;
	public String pre_img;
	public String pre_imgs;
	public String brand_id;
	public String category_id;
	public String taobao_id;
	
	
	public Goods_Search_Info() {
	}

	/**
	 * Arguments follow the same order as the field declarations and the parcel reads; since all
	 * are strings, a positional mix-up between neighbours such as pre_img and pre_imgs would not
	 * be caught by the compiler.
	 */
	public Goods_Search_Info(String id, String name, String img,
			String market_price, String price, String is_collection,
			String goods_type, String postage, String sale_num,
			String platfrom, String goods_url, String pre_img,String pre_imgs,
			String brand_id, String category_id, String taobao_id) {
		super();
		this.id = id;
		this.name = name;
		this.img = img;
		this.market_price = market_price;
		this.price = price;
		this.is_collection = is_collection;
		this.goods_type = goods_type;
		this.postage = postage;
		this.sale_num = sale_num;
		this.platfrom = platfrom;
		this.goods_url = goods_url;
		this.pre_img = pre_img;
		this.pre_imgs = pre_imgs;
		this.brand_id = brand_id;
		this.category_id = category_id;
		this.taobao_id = taobao_id;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Goods_Search_Info> CREATOR = new Creator<Goods_Search_Info>() {

		public Goods_Search_Info[] newArray(int size) {
			return new Goods_Search_Info[size];
		}

		public Goods_Search_Info createFromParcel(Parcel source) {
			// All sixteen values are read as strings in declaration order, from id through
			// taobao_id.
			Goods_Search_Info collect = new Goods_Search_Info();
			collect.id = source.readString();
			collect.name = source.readString();
			collect.img = source.readString();
			collect.market_price = source.readString();
			collect.price = source.readString();
			collect.is_collection = source.readString();
			collect.goods_type = source.readString();
			collect.postage = source.readString();
			collect.sale_num = source.readString();
			collect.platfrom = source.readString();
			collect.goods_url = source.readString();
			collect.pre_img = source.readString();
			collect.pre_imgs = source.readString();
			collect.brand_id = source.readString();
			collect.category_id = source.readString();
			collect.taobao_id = source.readString();
			return collect;
		}
	};

}

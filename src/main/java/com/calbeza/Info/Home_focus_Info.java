/*
 * Turns JSON array text into a list of name, value and img triples, looking up each key through
 * the nested Attr constants; it is not Parcelable and exposes its data through lower-case getters
 * and setters.
 */
package com.calbeza.Info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_focus_Info {
	private String name;
	private String value;
	private String img;

	public Home_focus_Info() {
		super();
	}

	public Home_focus_Info(String name, String value, String img) {
		super();
		this.name = name;
		this.value = value;
		this.img = img;
	}

	/**
	 * Maps each element object of the array to one instance, with optString giving empty strings
	 * for missing keys. A JSONException, from text that is not an array or an element that is not
	 * an object, prints the trace and returns the items built so far, so [{"name":"a"}, 5] yields
	 * one item.
	 */
	public static ArrayList<Home_focus_Info> newInstanceList(String jsonDatas) {
		ArrayList<Home_focus_Info> AdvertDatas = new ArrayList<Home_focus_Info>();
		JSONArray arr;
		try {
			arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				String m_name = obj.optString(Attr.name);
				String m_value = obj.optString(Attr.value);
				String m_img = obj.optString(Attr.img);
				AdvertDatas
						.add(new Home_focus_Info(m_name, m_value, m_img));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertDatas;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getvalue() {
		return value;
	}

	public void setvalue(String value) {
		this.value = value;
	}

	public String getimg() {
		return img;
	}

	public void setimg(String img) {
		this.img = img;
	}

	/**
	 * Key names used by newInstanceList; changing one changes which JSON key is read.
	 */
	public static class Attr {
		public static final String name = "name";
		public static final String value = "value";
		public static final String img = "img";
	}

}

/*
 * Builds a list of entries, each an img, title, intro and url string, from JSON array text, using
 * the nested Attr constants as keys, and exposes them through getters, setters and a debugging
 * toString.
 */
package com.calbeza.Info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class img_list {
	private String img;
	private String title;
	private String intro;
	private String url;

	public img_list() {
		super();
	}

	public img_list(String img, String title, String intro, String url) {
		super();
		this.img = img;
		this.title = title;
		this.intro = intro;
		this.url = url;
	}

	/**
	 * Makes one entry per element object, with optString giving empty strings for missing keys. A
	 * JSONException stops the loop, prints the trace and returns what was built, so text that is
	 * not a JSON array gives an empty list.
	 */
	public static ArrayList<img_list> newInstanceList(String jsonDatas) {
		ArrayList<img_list> AdvertDatas = new ArrayList<img_list>();
		JSONArray arr;
		try {
			arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				String m_img = obj.optString(Attr.img);
				String m_title = obj.optString(Attr.title);
				String m_intro = obj.optString(Attr.intro);
				String m_url = obj.optString(Attr.url);
				AdvertDatas
						.add(new img_list(m_img, m_title, m_intro, m_url));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertDatas;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Concatenates all four fields into one bracketed label; null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "OrderList3 [img=" + img + ", title=" + title + ", intro="
				+ intro + ",url=" + url + "+]";
	}

	public static class Attr {
		public static final String img = "img";
		public static final String title = "title";
		public static final String intro = "intro";
		public static final String url = "url";
	}
}

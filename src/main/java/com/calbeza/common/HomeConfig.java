/*
 * Every public call takes one path: target rewrites the URL, open sets 10-second connect and read
 * timeouts, and read unwraps data. getArray or getObject then keeps data only when it has the
 * expected JSON type. Rows are mapped field by field with optString, which gives an empty string
 * for a missing key. Success codes differ from call to call, so callers must test for the exact
 * value they expect. The calls block until an answer arrives or a timeout runs out; m_cookie_sb
 * and Login are the only state they leave behind.
 */
package com.calbeza.common;

import com.calbeza.Info.Account_Info;
import com.calbeza.Info.Brand_List;
import com.calbeza.Info.Brand_List3;
import com.calbeza.Info.Childs_info2;
import com.calbeza.Info.Goods_Class;
import com.calbeza.Info.Goods_Details_Info;
import com.calbeza.Info.Goods_Search_Info;
import com.calbeza.Info.Home_List2;
import com.calbeza.Info.Home_brand;
import com.calbeza.Info.Home_focus_Info;
import com.calbeza.Info.Home_icons_Info;
import com.calbeza.Info.Mymessage_Info;
import com.calbeza.Info.Service_Info;
import com.calbeza.Info.Start_ad;
import com.calbeza.Info.Taobaoid_Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The shop server's calls. Each asks its URL with GET, its values percent-encoded as UTF-8, and
 * reads the JSON answer {"code":200,"data":...}. A refusal, an I/O or a JSON fault returns
 * RET_FAIL; list calls append to the list they are given. The system property shop.server, when
 * set, replaces http(s)://www.shop.example in every URL.
 */
public class HomeConfig {
	/**
	 * All failure paths return this 0; other results are positive and differ per call.
	 */
	public static final int RET_FAIL = 0;
	/** The session cookie that m_Login7 last received. */
	public static String m_cookie_sb;

	/**
	 * Anchored at the start, so only a leading scheme and host match, http and https alike.
	 */
	private static final String HOST = "^https?://www\\.shop\\.example";

	/**
	 * Package-private so that MyApplication can send image URLs through the same rewrite.
	 */
	static String target(String url) throws UnsupportedEncodingException {
		String server = System.getProperty("shop.server");
		if (server != null && !server.isEmpty()) {
			url = url.replaceFirst(HOST, server);
		}
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		// Keeps everything up to and including '?', so the first param gets no leading '&'.
		StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
		// the callers join raw values with '&': a '&' starts the next param only before a name=
		for (String param : url.substring(q + 1).split("&(?=\\w+=)")) {
			// For the query a=1&b=x&y&c=2 the split gives a=1, b=x&y and c=2, because &y is not
			// followed by a name and '='; the value of b is then sent as x%26y.
			int eq = param.indexOf('=');
			if (sb.charAt(sb.length() - 1) != '?') {
				sb.append('&');
			}
			// A piece with no '=' is copied as it is; otherwise only the text after the first '='
			// is encoded, and URLEncoder turns a space into '+'.
			sb.append(eq < 0 ? param
					: param.substring(0, eq + 1) + URLEncoder.encode(param.substring(eq + 1), "UTF-8"));
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	/** The answer's data, or null on a refusal or a fault. */
	private static Object read(HttpURLConnection conn) {
		try {
			// A status of 400 or above reads the error body, which may be null. The loop then
			// leaves the buffer empty, and parsing empty text throws JSONException, so the call
			// returns null.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			JSONObject answer = new JSONObject(bos.toString("UTF-8"));
			// A well-formed answer whose code is not 200, or that has no code, counts as a
			// refusal.
			if (answer.optInt("code") != 200) {
				return null;
			}
			// A 200 answer without data yields JSONObject.NULL, which is not null. Calls such as
			// m_about_get and get_collection therefore still see success, while getArray and
			// getObject match neither type and return null.
			return answer.has("data") ? answer.get("data") : JSONObject.NULL;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so conn cannot be used after read returns.
			conn.disconnect();
		}
	}

	private static Object get(String url) {
		try {
			return read(open(url));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static JSONArray getArray(String url) {
		Object data = get(url);
		// Data of the wrong type, such as an object where a list is expected, is treated as a
		// failure.
		return data instanceof JSONArray ? (JSONArray) data : null;
	}

	private static JSONObject getObject(String url) {
		Object data = get(url);
		return data instanceof JSONObject ? (JSONObject) data : null;
	}

	private static void setUser(JSONObject user) {
		// Missing keys become empty strings, so Login can end up holding an empty uid rather than
		// null.
		Login.setUser(user.optString("uid"), user.optString("user_name"), user.optString("avatar"));
	}

	public static int get_home_list(String url, ArrayList<Home_icons_Info> icons,
			ArrayList<Home_focus_Info> focus) {
		JSONObject data = getObject(url);
		if (data == null) {
			return RET_FAIL;
		}
		// A missing icons array adds no icons but still counts as success.
		JSONArray arr = data.optJSONArray("icons");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			icons.add(new Home_icons_Info(o.optString("id"), o.optString("type"), o.optString("name"),
					o.optString("value"), o.optString("img")));
		}
		// optString gives the focus value as JSON text, or "[]" when the key is absent.
		focus.addAll(Home_focus_Info.newInstanceList(data.optString("focus", "[]")));
		return 1;
	}

	/** Appends the goods rows of a goods/list, user/fav or search answer. */
	private static int goods(String url, List<Goods_Search_Info> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			// The sixteen values go to the constructor in this order; the key platfrom is read
			// exactly as spelled here.
			list.add(new Goods_Search_Info(o.optString("id"), o.optString("name"), o.optString("img"),
					o.optString("market_price"), o.optString("price"), o.optString("is_collection"),
					o.optString("goods_type"), o.optString("postage"), o.optString("sale_num"),
					o.optString("platfrom"), o.optString("goods_url"), o.optString("pre_img"),
					o.optString("pre_imgs"), o.optString("brand_id"), o.optString("category_id"),
					o.optString("taobao_id")));
		}
		return 1;
	}

	/**
	 * The three public goods calls differ only in name: each appends through goods and returns 1
	 * or RET_FAIL.
	 */
	public static int get_home2_list(String url, ArrayList<Goods_Search_Info> list) {
		return goods(url, list);
	}

	public static int get_goodsclass_list(String url, ArrayList<Goods_Search_Info> list) {
		return goods(url, list);
	}

	public static int get_goods_search(String url, ArrayList<Goods_Search_Info> list) {
		return goods(url, list);
	}

	public static int get_home_list2(String url, ArrayList<Home_List2> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Home_List2(o.optString("id"), o.optString("name"), o.optString("img")));
		}
		return 1;
	}

	public static int get_home_brand_list(String url, ArrayList<Home_brand> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Home_brand(o.optString("brand"), o.optString("preferential"), o.optString("bid"),
					o.optString("goods_pic"), o.optString("img"), o.optString("id"), o.optString("name")));
		}
		return 1;
	}

	public static int get_brand_list(String url, ArrayList<Brand_List> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Brand_List(o.optString("id"), o.optString("img"), o.optString("name"),
					o.optString("flag"), o.optString("isNew"), o.optString("brandDate"), o.optString("saleNum")));
		}
		return 1;
	}

	public static int get_brand_list3(String url, ArrayList<Brand_List3> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Brand_List3(o.optString("id"), o.optString("name")));
		}
		return 1;
	}

	/** Top categories; each one's childs are kept as JSON text. */
	public static int get_goods_class(String url, ArrayList<Goods_Class> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			// optString stores the childs array as its JSON text, the same form that
			// get_goods_class2 parses back.
			list.add(new Goods_Class(o.optString("id"), o.optString("name"), o.optString("img"),
					o.optString("level"), o.optString("childs", "[]")));
		}
		return 1;
	}

	/** The childs json that Login.setjson holds. */
	public static int get_goods_class2(ArrayList<Childs_info2> list) {
		// Reads text held in Login instead of calling the network; it stays null until setjson
		// runs.
		String json = Login.getjson();
		if (json == null) {
			return RET_FAIL;
		}
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				// getJSONObject throws on a row that is not an object, and rows appended before it
				// stay in list even though RET_FAIL is returned.
				JSONObject o = arr.getJSONObject(i);
				list.add(new Childs_info2(o.optString("id"), o.optString("name"), o.optString("img")));
			}
			return 2;
		} catch (JSONException e) {
			return RET_FAIL;
		}
	}

	public static int get_goodsdetails(String url, ArrayList<Goods_Details_Info> list) {
		JSONObject o = getObject(url);
		if (o == null) {
			return RET_FAIL;
		}
		// is_collection is read as an int here, 0 when absent, while the goods rows keep it as
		// text.
		list.add(new Goods_Details_Info(o.optString("id"), o.optString("name"), o.optInt("is_collection"),
				o.optString("goods_url"), o.optString("pre_img")));
		return 1;
	}

	public static int get_collection(String url) {
		// Any accepted answer counts, with or without data, and gives 2.
		return get(url) == null ? RET_FAIL : 2;
	}

	public static int get_taobaoid(String url, ArrayList<Taobaoid_Info> list) {
		JSONObject o = getObject(url);
		if (o == null) {
			return RET_FAIL;
		}
		list.add(new Taobaoid_Info(o.optString("id")));
		return 3;
	}

	public static int get_mobile_login(String url) {
		JSONObject o = getObject(url);
		if (o == null) {
			return RET_FAIL;
		}
		// Fills Login's static fields, which callers read back through any Login instance.
		setUser(o);
		return 1;
	}

	/** fastlogin: a bound account fills Login and gives bound, else unbound. */
	private static int fastlogin(String url, int unbound, int bound) {
		JSONObject o = getObject(url);
		if (o == null) {
			return RET_FAIL;
		}
		// A bound value other than 1, or none at all, returns the unbound code and leaves Login
		// untouched.
		if (o.optInt("bound") != 1) {
			return unbound;
		}
		setUser(o);
		return bound;
	}

	public static int get_qq_login(String url) {
		// QQ returns 3 when the account is unbound and 4 when it is bound and signed in.
		return fastlogin(url, 3, 4);
	}

	public static int get_taobao_login(String url) {
		// Taobao returns 5 and 6 for the same two cases.
		return fastlogin(url, 5, 6);
	}

	/** Calls that answer with no data: 200 when the server took it. */
	public static int m_about_get(String url) {
		return get(url) == null ? RET_FAIL : 200;
	}

	public static int get_message_list(String url, ArrayList<Mymessage_Info> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Mymessage_Info(o.optString("id"), o.optString("title"), o.optString("content"),
					o.optString("send_time")));
		}
		return 1;
	}

	public static int get_account_list(String url, ArrayList<Account_Info> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Account_Info(o.optString("api"), o.optString("desc"), o.optString("type"),
					o.optString("name")));
		}
		return 1;
	}

	public static int get_account_nobind(String url) {
		return get(url) == null ? RET_FAIL : 2;
	}

	public static int get_service_list(String url, ArrayList<Service_Info> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Service_Info(o.optString("title"), o.optString("texts")));
		}
		return 1;
	}

	public static int get_start_ad(String url, ArrayList<Start_ad> list) {
		JSONArray arr = getArray(url);
		if (arr == null) {
			return RET_FAIL;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			list.add(new Start_ad(o.optString("img_name"), o.optString("img_big_name")));
		}
		return 1;
	}

	/** Asks the signed-in user's session cookie and keeps it in m_cookie_sb. */
	public static int m_Login7() {
		try {
			// The uid comes from Login's static state, so a login call must have filled it first.
			HttpURLConnection conn = open("http://www.shop.example/?mod=android&ac=user&op=cookie&uid="
					+ new Login().getUid());
			// Taken before read, because read disconnects in its finally block; getHeaderField
			// also sends the request.
			String cookie = conn.getHeaderField("Set-Cookie");
			// Both a 200 answer and a cookie header are needed; otherwise m_cookie_sb keeps its
			// old value.
			if (read(conn) == null || cookie == null) {
				return RET_FAIL;
			}
			m_cookie_sb = cookie;
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			return RET_FAIL;
		}
	}
}

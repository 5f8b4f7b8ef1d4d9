/*
 * Shows a paged list of brands in a fragment and opens GoodsClass_List for a tapped brand.
 * onCreateView reads the "s" argument as the brand type, builds a sorted query string for page 1,
 * runs md5.Md5 and md5.Md51, and starts a brand_Thread. That thread fetches one page through
 * HomeConfig.get_brand_list and posts it to mUIHandler, which appends it to brand_List and creates
 * or refreshes the adapter. Dragging the scroll view to its bottom repeats the same steps for
 * pageno + 1. m_start, pageno, msn and the md5 fields are shared by these steps, and the md5 calls
 * must come before each brand_Thread is created because its url reads md5.key1 at construction.
 */
package com.calbeza.brand;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.Info.NestedListView;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;
import com.calbeza.md5.md5;

import java.util.ArrayList;
import java.util.Arrays;

public class BrandFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Grows by one page per successful load; only the handler adds to it, on the main thread, and
	 * the adapter holds this same list object.
	 */
	private ArrayList<com.calbeza.Info.Brand_List> brand_List = new ArrayList<com.calbeza.Info.Brand_List>();// 存放解析出来的数据
	private NestedListView listView;
	private ImageButton toTopBtn;
	private LinearLayout lt2, lt1;
	private ScrollView scroll;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PhoneInfoAdapter mPhoneInfoAdapter;
	View viewone;
	private Handler mUIHandler;
	private Dialog mLoadingDlg;
	public String url;
	public String firstQueryPart = "";
	public String secondQueryPart = "";
	/**
	 * Page that the next or running request asks for; starts at 1, rises by one each time the
	 * bottom is reached, and falls back by one when that request fails.
	 */
	public int pageno = 1;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	public static final int RET_FAIL = 0;
	/**
	 * True while no page load is running. The scroll listener clears it before asking for the next
	 * page, and the handler sets it again when that page arrives or fails.
	 */
	private boolean m_start = true;
	/**
	 * Brand type 0 to 3 taken from the "s" argument, kept so later pages ask for the same type.
	 */
	private int m_type;
	/**
	 * Query string of the latest request, e.g. "page=1&type=0"; the next brand_Thread appends it
	 * to its url.
	 */
	String msn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewone = inflater.inflate(R.layout.brandfragment2, container, false);
		lt1 = (LinearLayout) viewone.findViewById(R.id.lt1);
		initViewID(viewone);
		Bundle mBundle = this.getArguments();
		// A value other than 0 to 3 starts no load and leaves the list empty.
		int s = mBundle.getInt("s");
		// A view built again on this fragment asks for page 1 again.
		pageno = 1;
		if (s == 0) {
			m_type = 0;
			// Sorting puts "page=" before "type=", so for s = 0 the parts are "page=1" and
			// "type=0" and msn becomes "page=1&type=0".
			String word[] = { "type=" + m_type, "page=" + pageno };
			Arrays.sort(word);
			for (int i = 0; i < word.length; i++) {
				firstQueryPart = word[0];
				secondQueryPart = word[1];
			}
			msn = firstQueryPart + "&" + secondQueryPart;

			// md5.Md5 and then md5.Md51 must run before brand_Thread is created, since the
			// thread's url field takes md5.key1 when the thread object is built.
			md5.Md5(msn);

			md5.Md51(md5.key + "YOUR_SIGN_SALT");// 加密方式
			brand_List.clear();
			pageno = 1;
			scroll.fullScroll(ScrollView.FOCUS_UP);
			// A null adapter tells the handler that the next page is the first one, so it builds
			// and attaches a new adapter.
			mPhoneInfoAdapter = null;
			showLoadingDlg(true);
			new brand_Thread().start();
		} else if (s == 1) {
			// Same steps as type 0; only m_type differs.
			m_type = 1;
			String word[] = { "type=" + m_type, "page=" + pageno };
			Arrays.sort(word);
			for (int i = 0; i < word.length; i++) {
				firstQueryPart = word[0];
				secondQueryPart = word[1];
			}
			msn = firstQueryPart + "&" + secondQueryPart;

			md5.Md5(msn);

			md5.Md51(md5.key + "YOUR_SIGN_SALT");// 加密方式
			brand_List.clear();
			pageno = 1;
			scroll.fullScroll(ScrollView.FOCUS_UP);
			mPhoneInfoAdapter = null;
			showLoadingDlg(true);
			new brand_Thread().start();
		} else if (s == 2) {
			// Same steps as type 0; only m_type differs.
			m_type = 2;
			String word[] = { "type=" + m_type, "page=" + pageno };
			Arrays.sort(word);
			for (int i = 0; i < word.length; i++) {
				firstQueryPart = word[0];
				secondQueryPart = word[1];
			}
			msn = firstQueryPart + "&" + secondQueryPart;

			md5.Md5(msn);

			md5.Md51(md5.key + "YOUR_SIGN_SALT");// 加密方式
			brand_List.clear();
			pageno = 1;
			scroll.fullScroll(ScrollView.FOCUS_UP);
			mPhoneInfoAdapter = null;
			showLoadingDlg(true);
			new brand_Thread().start();
		} else if (s == 3) {
			// Same steps as type 0; only m_type differs.
			m_type = 3;
			String word[] = { "type=" + m_type, "page=" + pageno };
			Arrays.sort(word);
			for (int i = 0; i < word.length; i++) {
				firstQueryPart = word[0];
				secondQueryPart = word[1];
			}
			msn = firstQueryPart + "&" + secondQueryPart;

			md5.Md5(msn);

			md5.Md51(md5.key + "YOUR_SIGN_SALT");// 加密方式
			brand_List.clear();
			pageno = 1;
			scroll.fullScroll(ScrollView.FOCUS_UP);
			mPhoneInfoAdapter = null;
			showLoadingDlg(true);
			new brand_Thread().start();
		}
		return viewone;
	}

	/*
	 * 函数功能：初始化控件、按钮监听等初始化工作
	 */
	public void initViewID(View v) {
		listView = (NestedListView) v.findViewById(R.id.brand_listview1);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		scroll = (ScrollView) v.findViewById(R.id.bottom_scrollview);
		scroll.setOnTouchListener(new TouchListenerImpl());
		toTopBtn = (ImageButton) v.findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		// Runs on the main thread; msg.what is the code from HomeConfig.get_brand_list and msg.obj
		// is the page list. Codes other than 1 and 0 fall to default and change nothing.
		mUIHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (getActivity() == null) {// the screen has been left
					return;
				}
				// 根据消息状态处理
				switch (msg.what) {
				case (MSG_AUTO_P_LOGIN_SUCCESS):
					// The page is appended, so page 2 lands after page 1 in the same list the
					// adapter already shows.
					brand_List.addAll((ArrayList<com.calbeza.Info.Brand_List>) msg.obj);
					// 商品信息显示适配器
					if (mPhoneInfoAdapter == null) {
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(
								getActivity(), brand_List);
						listView.setAdapter(mPhoneInfoAdapter);
					} else {
						// Re-opens scroll loading after a later page arrives; the first page needs
						// no reset because m_start starts out true.
						m_start = true;
						showLoadingDlg(false);
						mPhoneInfoAdapter.notifyDataSetChanged();// 通知更新数据
					}
					break;
				case RET_FAIL:
					if (!m_start) {// a failed page is asked again at the next scroll
						// Example: a failed page 3 sets pageno back to 2, so the next scroll asks
						// for 3 again; a failed first load has m_start true and keeps pageno at 1.
						pageno -= 1;
						m_start = true;
					}
					showLoadingDlg(false);
					break;
				default:
					break;
				}
			}
		};
		// Reads the id and name back from the tapped row's TextViews and sends them to
		// GoodsClass_List as m_bid and m_name.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView bname = (TextView) arg1.findViewById(R.id.brand_name);
				TextView bid = (TextView) arg1.findViewById(R.id.brand_id);
				String bname1 = bname.getText().toString();
				String bid1 = bid.getText().toString();
				Intent intent = new Intent(getActivity(),
						GoodsClass_List.class);
				intent.putExtra("m_name", bname1);
				intent.putExtra("m_bid", bid1);
				startActivity(intent);
			}

		});

	}

	/**
	 * Fetches one page on a background thread and reports it to mUIHandler; any exception is sent
	 * as RET_FAIL so the handler can undo the page step.
	 */
	class brand_Thread extends Thread {
		// Built with the thread, from the md5.key1 and msn that were just computed for it.
		String url = "http://www.shop.example/?mod=android&ac=brand&op=list&hash="
				+ md5.key1 + "&" + msn;

		public void run() {
			try {
				// The page is read into a list of its own; the handler adds it to brand_List.
				ArrayList<com.calbeza.Info.Brand_List> page = new ArrayList<com.calbeza.Info.Brand_List>();
				int iRet = HomeConfig.get_brand_list(url, page);
				// 更新界面
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				uiMsg.obj = page;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception e) {
				e.printStackTrace();
				mUIHandler.sendEmptyMessage(RET_FAIL);
			}
		}
	}

	/**
	 * Shows brand_List rows and keeps the list reference it was given, so notifyDataSetChanged
	 * after brand_List.addAll is enough to show new pages.
	 */
	public class PhoneInfoAdapter extends BaseAdapter {
		private int selectItem = 0;
		ArrayList<com.calbeza.Info.Brand_List> mItems = new ArrayList<com.calbeza.Info.Brand_List>();
		LayoutInflater mInflater;

		PhoneInfoAdapter(Context context, ArrayList<com.calbeza.Info.Brand_List> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItems = items;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			com.calbeza.Info.Brand_List feed = (com.calbeza.Info.Brand_List) getItem(position);
			ViewItem viewItem;
			if (convertView == null) {
				viewItem = new ViewItem();
				convertView = mInflater.inflate(R.layout.brand_itm_list, parent,
						false);

				viewItem.m_img = (ImageView) convertView
						.findViewById(R.id.brand_img);
				viewItem.m_id = (TextView) convertView
						.findViewById(R.id.brand_id);
				viewItem.m_name = (TextView) convertView
						.findViewById(R.id.brand_name);
				viewItem.m_salenum = (TextView) convertView
						.findViewById(R.id.brand_salenum);
				viewItem.m_branddate = (TextView) convertView
						.findViewById(R.id.brand_branddate);
				convertView.setTag(viewItem); // 设置链接viewItem
			} else { // 重用viewItem
				viewItem = (ViewItem) convertView.getTag();
			}
			// saleNum is parsed as an int: under 10 the row shows the new-today label, otherwise
			// the count with the sold label, e.g. "25" gives "25已售出".
			if (Integer.parseInt(feed.saleNum) < 10) {
				viewItem.m_salenum.setText("今日上新");
			} else {
				viewItem.m_salenum.setText(feed.saleNum + "已售出");
			}

			viewItem.m_id.setText(feed.id);

			viewItem.m_name.setText(feed.name);
			viewItem.m_branddate.setText(feed.brandDate);
			// Images use the fragment's options, which show default2 on failure and reset the view
			// first so a reused row does not keep an old picture.
			imageLoader.displayImage(feed.img, viewItem.m_img, options,
					animateFirstListener);
			return convertView;
		}

	}

	/**
	 * Holds one row's views; it is stored as the row's tag so a recycled row skips findViewById.
	 */
	static class ViewItem { // 视图容器
		ImageView m_img;
		TextView m_id;
		TextView m_name;
		TextView m_salenum;
		TextView m_branddate;
	}

	/**
	 * Starts the next page when a drag reaches the bottom of the scroll view; only ACTION_MOVE is
	 * checked.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 触屏移动
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = scroll.getChildAt(0)
						.getMeasuredHeight();
				// The bottom is reached when the scroll offset plus the visible height equals the
				// child's measured height, e.g. 1200 + 800 = 2000; m_start blocks a second request
				// while one is running.
				if (scrollY + height == scrollViewMeasuredHeight) {
					if (m_start == true) {
						toTopBtn.setVisibility(View.VISIBLE);
						m_start = false;
						pageno += 1;
						String word[] = { "type=" + m_type, "page=" + pageno };
						Arrays.sort(word);
						for (int i = 0; i < word.length; i++) {
							firstQueryPart = word[0];
							secondQueryPart = word[1];
						}
						msn = firstQueryPart + "&" + secondQueryPart;

						md5.Md5(msn);

						md5.Md51(md5.key + "YOUR_SIGN_SALT");// 加密方式

						showLoadingDlg(true);
						new brand_Thread().start();
					}
				}
				break;
			}
			// Returning false leaves the touch to the ScrollView, so it still scrolls.
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			// The scroll to top is posted to the scroll view's queue rather than run at once, and
			// the button stays hidden until the next bottom-reached load shows it again.
			scroll.post(new Runnable() {
				public void run() {
					scroll.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			toTopBtn.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Builds a cancelable dialog when none exists; passing false cancels it and sets the field to
	 * null, so the next call starts from a new one.
	 */
	private void showLoadingDlg(boolean bShow) {
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog
					.createLoadingDialog(getActivity(), "");//提示内容在此设置
			mLoadingDlg.setCancelable(true);
		}

		if (!bShow) {
			// 取消
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}

	// 图片显示选项
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.default2).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).handler(new Handler()).build();
	/**
	 * Passed with options to each displayImage call in getView.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
}

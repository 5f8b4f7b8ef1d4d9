/*
 * Shows a grid of goods for the category, brand and other ids passed in the launching Intent,
 * fetched page by page from a remote list service and re-fetched whenever one of four sort buttons
 * is tapped. Each fetch builds a set of "name=value" parameters, sorts them alphabetically, joins
 * them with "&" into msn, runs md5.Md5 and md5.Md51 over it, and then starts a Start_Thread whose
 * URL reads msn and md5.key1. The worker thread posts its rows to mUIHandler, which appends them
 * to search_info, the list the adapter reads. Reaching the bottom of the ScrollView requests the
 * next page. A request counter makes sure only the newest request's reply reaches the grid.
 */
package com.calbeza.Goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Info.Goods_Search_Info;
import com.calbeza.Info.MyGridView;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.MyApplication;
import com.calbeza.md5.md5;

import java.util.ArrayList;
import java.util.Arrays;

public class GoodsClass_List extends Activity implements View.OnClickListener {
	public static final int RET_FAIL = 0;
	private MyGridView goodsclass_gridView;
	private TextView goodsclass_title;
	private Handler mUIHandler;
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private Dialog mLoadingDlg;
	public String url;
	private Button imageBack;
	/**
	 * Shared by reference with PhoneInfoAdapter as its backing list. Only the UI handler appends
	 * to it. Each new sort or first load clears it, so the reply's rows start the grid afresh
	 * rather than following the old ones.
	 */
	private ArrayList<Goods_Search_Info> search_info = new ArrayList<Goods_Search_Info>();
	private ScrollView scroll;
	private ImageButton toTopBtn;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String m_cid,m_name,m_bid,m_sort,m_nid;

	private RelativeLayout rl_sort_1,rl_sort_2,rl_sort_3,rl_sort_4;
	private ImageView img3,img2,img1,img4;
	private TextView text1,text2,text3,text4;

	/**
	 * Scratch slots for the sorted parameter strings while msn is built. f is only set by the
	 * paging path, which has a sixth parameter.
	 */
	public String a = "";
	public String b = "";
	public String c = "";
	public String d = "";
	public String e = "";
	public String f = "";
	public int pageno=1;//分页
	/**
	 * Gates paging. The touch listener sets it false when it starts a page request. The handler
	 * sets it true again on a success reply once the adapter exists, or on a failure reply. Until
	 * then, further bottom-of-scroll moves start nothing.
	 */
	private boolean m_start=true;
	/* Start_Threads started so far: only the newest one's answer reaches the grid */
	private int requests;
	private MyApplication app;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	String msn;

	/**
	 * One flag per sort button. Each button flips between its two sort values independently, so
	 * returning to a button continues its own toggle wherever it was left.
	 */
	private Boolean isNeverClick1 = true;
	private Boolean isNeverClick2 = true;
	private Boolean isNeverClick3 = true;
	private Boolean isNeverClick4 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsclass_list);
		app = (MyApplication)getApplicationContext();
		m_cid = getIntent().getStringExtra("m_id");
		m_name = getIntent().getStringExtra("m_name");
		m_bid = getIntent().getStringExtra("m_bid");
		m_nid = getIntent().getStringExtra("n_id");

		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);

		goodsclass_title = (TextView) findViewById(R.id.goodsclass_title);
		goodsclass_title.setText(m_name);

		scroll = (ScrollView)findViewById(R.id.i_bottom_scrollview);
		scroll.setOnTouchListener(new TouchListenerImpl());

		goodsclass_gridView = (MyGridView) findViewById(R.id.goodsclass_gridView);
		goodsclass_gridView.setSelector(new ColorDrawable(0x00000000));  

		toTopBtn = (ImageButton) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);

		img3 = (ImageView) findViewById(R.id.img3);
		img2 = (ImageView) findViewById(R.id.img2);
		img1 = (ImageView) findViewById(R.id.img1);
		img4 = (ImageView) findViewById(R.id.img4);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);

		rl_sort_1 = (RelativeLayout) findViewById(R.id.rl_sort_1);
		rl_sort_1.setOnClickListener(this);
		rl_sort_2 = (RelativeLayout) findViewById(R.id.rl_sort_2);
		rl_sort_2.setOnClickListener(this);
		rl_sort_3 = (RelativeLayout) findViewById(R.id.rl_sort_3);
		rl_sort_3.setOnClickListener(this);
		rl_sort_4 = (RelativeLayout) findViewById(R.id.rl_sort_4);
		rl_sort_4.setOnClickListener(this);

		// Created in onCreate on the main thread, so handleMessage runs there. That is what allows
		// the grid and dialog to be touched and search_info to be changed without locking.
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Stale replies are dropped. For example, a page request is tagged 2, then a sort
				// tap starts request 3; when reply 2 arrives, requests is already 3, so its rows
				// never reach the list.
				if (msg.arg1 != requests) {
					return;
				}
				switch (msg.what) {
				case RET_FAIL:
					// A page request already did pageno++ and set m_start false. Undoing both lets
					// the same page number be asked for again. A failed first load or sort load
					// leaves m_start true and pageno alone.
					if (!m_start) {/* a failed page is asked again at the next scroll */
						pageno--;
						m_start = true;
					}
					showLoadingDlg(false);
					break;

				case MSG_AUTO_P_LOGIN_SUCCESS:
					// The list arrives in obj and is appended, so page 2 follows page 1 in the
					// same list.
					search_info.addAll((ArrayList<Goods_Search_Info>) msg.obj);
					// The first successful reply builds the adapter over search_info. Later
					// replies only need notifyDataSetChanged, because the adapter reads that same
					// list.
					if(mPhoneInfoAdapter == null){
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(GoodsClass_List.this,
								search_info);
						goodsclass_gridView.setAdapter(mPhoneInfoAdapter);
					}else {
						m_start=true;
						showLoadingDlg(false);
						mPhoneInfoAdapter.notifyDataSetChanged();
					}
					break;		
				}

			}
		};

		goodsclass_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{      
			@Override      
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{

				// getView stores each row's feed.id in this text view, so the id of the tapped
				// cell is read back from the cell itself and passed on as goods_url.
				TextView idView = (TextView) arg1.findViewById(R.id.search_goods_id);
				final String goodsUrl = idView.getText().toString();
				Intent intent = new Intent(GoodsClass_List.this,GoodsDetailsActivity.class);
				intent.putExtra("goods_url", goodsUrl);
				startActivity(intent);
			}  
		});  


		// The first load uses "hot", the same value the first sort button returns to on its second
		// tap.
		m_sort="hot";
		String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

		// Alphabetical order fixes the parameter sequence no matter how the array is written. For
		// example, bid, cid, nid, page and sort become strs[0..4], so "sort=hot" always ends msn.
		Arrays.sort(strs);
		for (int i = 0; i < strs.length; i++) {
			a = strs[0];
			b = strs[1];
			c = strs[2];
			d = strs[3];
			e = strs[4];
		}

		msn = a+"&"+b+"&"+c+"&"+d+"&"+e;

		// Both md5 calls must come before new Start_Thread(), because that thread's url field
		// reads md5.key1 and msn when it is constructed, not when it runs.
		md5.Md5(msn);
		md5.Md51(md5.key+"SIGNING_SALT");

		search_info.clear();
		showLoadingDlg(true);
		new Start_Thread().start();	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.imageBack:
			this.finish();
			break;

		case R.id.top_btn:
			// Posting defers the jump until queued layout work has run, so the scroll reaches the
			// real top of the current content.
			scroll.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					scroll.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			// The touch listener makes the button visible again the next time it requests a
			// further page.
			toTopBtn.setVisibility(View.GONE);	
			break;

		// The first tap sorts by "hot2" with the descending icon shown in red. The next tap goes
		// back to "hot" with the ascending icon in red, and so on alternately.
		case  R.id.rl_sort_1:
			if (isNeverClick1) {

				m_sort="hot2";
				// A new sort always restarts from page 1. Later scroll paging counts up from here.
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				// Only five parameters here (no limit), and strs[4] is used directly rather than
				// through e. After sorting, "sort=..." is that last entry.
				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				// The list is cleared and the view scrolled up before the request, so the reply is
				// not appended to rows from the previous order.
				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				// Only the tapped column gets a red icon and red text. The other three are reset
				// to dark, and img4 is always reset to its ascending dark icon.
				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_red));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_dark));

				text1.setTextColor(getResources().getColor(R.color.red2));
				text2.setTextColor(getResources().getColor(R.color.hs2));
				text3.setTextColor(getResources().getColor(R.color.hs2));
				text4.setTextColor(getResources().getColor(R.color.hs2));

				isNeverClick1 = false;  	
				
			}else {

				m_sort="hot";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_red));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_dark));

				text1.setTextColor(getResources().getColor(R.color.red2));
				text2.setTextColor(getResources().getColor(R.color.hs2));
				text3.setTextColor(getResources().getColor(R.color.hs2));
				text4.setTextColor(getResources().getColor(R.color.hs2));

				isNeverClick1 = true;

			}
			break;
		// Same pattern with "volume" first and "volume2" on the next tap. Here the descending red
		// icon goes with the first value.
		case R.id.rl_sort_2:
			if (isNeverClick2) {

				m_sort="volume";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_red));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_dark));

				text1.setTextColor(getResources().getColor(R.color.hs2));
				text2.setTextColor(getResources().getColor(R.color.red2));
				text3.setTextColor(getResources().getColor(R.color.hs2));
				text4.setTextColor(getResources().getColor(R.color.hs2));
				isNeverClick2 = false;

			}else {
				m_sort="volume2";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_red));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_dark));

				text1.setTextColor(getResources().getColor(R.color.hs2));
				text2.setTextColor(getResources().getColor(R.color.red2));
				text3.setTextColor(getResources().getColor(R.color.hs2));
				text4.setTextColor(getResources().getColor(R.color.hs2));

				isNeverClick2 = true;


			}
			break;
		// Toggles "new" and "new2", with descending then ascending red icons on img3.
		case R.id.rl_sort_3:
			if (isNeverClick3) {
				m_sort="new";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_red));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_dark));

				text1.setTextColor(getResources().getColor(R.color.hs2));
				text2.setTextColor(getResources().getColor(R.color.hs2));
				text3.setTextColor(getResources().getColor(R.color.red2));
				text4.setTextColor(getResources().getColor(R.color.hs2));

				isNeverClick3 = false;


			}else {

				m_sort="new2";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_red));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_dark));

				text1.setTextColor(getResources().getColor(R.color.hs2));
				text2.setTextColor(getResources().getColor(R.color.hs2));
				text3.setTextColor(getResources().getColor(R.color.red2));
				text4.setTextColor(getResources().getColor(R.color.hs2));

				isNeverClick3 = true;

			}
			break;
		// Toggles "promotion_price" and "promotion_price2", with descending then ascending red
		// icons on img4.
		case R.id.rl_sort_4:	
			if (isNeverClick4) {

				m_sort="promotion_price";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_red));

				text1.setTextColor(getResources().getColor(R.color.hs2));
				text2.setTextColor(getResources().getColor(R.color.hs2));
				text3.setTextColor(getResources().getColor(R.color.hs2));
				text4.setTextColor(getResources().getColor(R.color.red2));

				isNeverClick4 = false;

			}else {

				m_sort="promotion_price2";
				pageno=1;
				String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid};

				Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
				}

				msn = a+"&"+b+"&"+c+"&"+d+"&"+strs[4];

				md5.Md5(msn);
				md5.Md51(md5.key+"SIGNING_SALT");

				search_info.clear();
				scroll.fullScroll(ScrollView.FOCUS_UP); 
				showLoadingDlg(true);
				new Start_Thread().start();

				img1.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img2.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc_dark));
				img4.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc_red));

				text1.setTextColor(getResources().getColor(R.color.hs2));
				text2.setTextColor(getResources().getColor(R.color.hs2));
				text3.setTextColor(getResources().getColor(R.color.hs2));
				text4.setTextColor(getResources().getColor(R.color.red2));

				isNeverClick4 = true;       
			}
			break;
		default:
			break;
		}

	}

	/**
	 * With true, this only makes sure a dialog exists. With false, it cancels the dialog and drops
	 * the reference, so the next true call builds a new one. A false call with no dialog creates
	 * one just to cancel it.
	 */
	private void showLoadingDlg(boolean bShow) {
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}
		if (!bShow) {
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}

	public class PhoneInfoAdapter extends BaseAdapter {

		/**
		 * Failed loads show default2. resetViewBeforeLoading clears a recycled cell's old picture
		 * before the new one arrives. RGB_565 uses two bytes per pixel instead of four.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.default2).resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.handler(new Handler()).build();

		private int selectItem = 0;

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		LayoutInflater mInflater;
		ArrayList<Goods_Search_Info> mItems = new ArrayList<Goods_Search_Info>();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		/**
		 * items is kept as the same list object, not a copy. That is why the activity's appends to
		 * search_info show up after notifyDataSetChanged.
		 */
		PhoneInfoAdapter(Context context, ArrayList<Goods_Search_Info> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mItems = items;
		}
		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewItem viewItem = null;

			Goods_Search_Info feed = (Goods_Search_Info) getItem(position);

			// New cells are inflated once and their child views cached in a ViewItem tag. Recycled
			// cells reuse that tag instead of calling findViewById again.
			if (convertView == null) {
				viewItem = new ViewItem();
				convertView = mInflater.inflate(R.layout.gridview_search_list,
						parent, false);

				viewItem.m_img = (ImageView) convertView.findViewById(R.id.search_goods_img);
				viewItem.m_name = (TextView) convertView.findViewById(R.id.search_goods_name);
				viewItem.m_price = (TextView) convertView.findViewById(R.id.search_goods_price);
				viewItem.m_market_price = (TextView) convertView.findViewById(R.id.search_goods_market_price);
				viewItem.m_sale_num = (TextView) convertView.findViewById(R.id.search_goods_sale_num);
				viewItem.m_sale_num1 = (TextView) convertView.findViewById(R.id.search_goods_sale_num1);
				viewItem.m_sale_num2 = (TextView) convertView.findViewById(R.id.search_goods_sale_num2);
				viewItem.m_platfrom = (TextView) convertView.findViewById(R.id.search_goods_platfrom);
				viewItem.m_id = (TextView) convertView.findViewById(R.id.search_goods_id);

				convertView.setTag(viewItem);
			} else {
				viewItem = (ViewItem) convertView.getTag();
			}

			// The flag is ORed in on every bind, so a recycled cell keeps strike-through without
			// losing its other paint flags.
			viewItem.m_market_price.getPaint().setFlags(viewItem.m_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewItem.m_name.setText(feed.name);
			viewItem.m_price.setText("￥"+feed.price);
			viewItem.m_market_price.setText("￥"+feed.market_price);
			// Example: a sale_num of "7" shows the first label and hides the count and its
			// trailing view. "12" shows the other label with both views visible again, which a
			// recycled cell needs.
			if(Integer.parseInt(feed.sale_num)<10){
				viewItem.m_sale_num1.setText("今日上新");
				viewItem.m_sale_num.setVisibility(View.GONE);
				viewItem.m_sale_num2.setVisibility(View.GONE);
			} else {
				viewItem.m_sale_num1.setText("已售");
				viewItem.m_sale_num.setVisibility(View.VISIBLE);
				viewItem.m_sale_num2.setVisibility(View.VISIBLE);
			}
			viewItem.m_sale_num.setText(feed.sale_num);
			viewItem.m_platfrom.setText(feed.platfrom);
			viewItem.m_id.setText(feed.id);

			// The shared ImageLoader loads feed.img asynchronously into this cell, using the cache
			// options above and the first-display listener.
			imageLoader.displayImage(feed.img, viewItem.m_img, options, animateFirstListener);
			return convertView;

		}

	}
	/**
	 * Holds the child views of one grid cell so getView can rebind them without looking them up
	 * again.
	 */
	static class ViewItem {
		ImageView m_img;
		TextView m_name;
		TextView m_price;
		TextView m_market_price;
		TextView m_sale_num;
		TextView m_sale_num1;
		TextView m_sale_num2;
		TextView m_platfrom;
		TextView m_id;
	}

	/**
	 * One instance per fetch. Its fields are initialized on the UI thread at construction, while
	 * run() does the network call on the worker thread.
	 */
	class Start_Thread extends Thread {
		String url ="http://www.shop.example/?mod=android&ac=goods&op=list&hash="+md5.key1+"&"+msn;
		/**
		 * The pre-increment runs in the constructor, so the newest thread always holds the current
		 * value of requests, the value the handler compares against.
		 */
		int request = ++requests;

		public void run() {
			try {
				// The rows are read into a list of their own; the handler adds them to search_info.
				ArrayList<Goods_Search_Info> rows = new ArrayList<Goods_Search_Info>();
				// Fills rows and returns a code. The handler acts only on RET_FAIL (0) and
				// MSG_AUTO_P_LOGIN_SUCCESS (1).
				int iRet = HomeConfig.get_goodsclass_list(url, rows);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				uiMsg.arg1 = request;
				uiMsg.obj = rows;
				mUIHandler.sendMessage(uiMsg);

			} catch (Exception e) {
				e.printStackTrace();
				// An exception is reported as RET_FAIL, carrying this request's number, so the
				// handler can roll back paging and close the dialog.
				mUIHandler.obtainMessage(RET_FAIL, request, 0).sendToTarget();
			}
		}
	}

	/**
	 * Watches the ScrollView for moves that reach its end and then requests the next page.
	 */
	private class TouchListenerImpl implements View.OnTouchListener { 		   
		@Override   
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) { 

			case MotionEvent.ACTION_MOVE:  //滚动
				int scrollY = view.getScrollY();  
				int height = view.getHeight();  
				int scrollViewMeasuredHeight = scroll.getChildAt(0).getMeasuredHeight();  
				// Bottom is reached when the offset plus the visible height equals the content
				// height. For example, scrollY 1600 plus height 800 equals 2400 for 2400-pixel
				// content.
				if (scrollY + height == scrollViewMeasuredHeight) { 
					if (m_start) {
						toTopBtn.setVisibility(View.VISIBLE);

						// The page number is advanced before the parameters are built. A failure
						// reply steps it back.
						pageno++;
						// Adds "limit=14". Sorted, the order is bid, cid, limit, nid, page, sort,
						// which fills a to f.
						String[] strs = new String[] { "cid=" + m_cid, "sort=" + m_sort,"bid=" + m_bid,"page="+pageno,"nid="+m_nid,"limit=14"};

						Arrays.sort(strs);
						for (int i = 0; i < strs.length; i++) {
							a = strs[0];
							b = strs[1];
							c = strs[2];
							d = strs[3];
							e = strs[4];
							f = strs[5];
						}

						msn = a+"&"+b+"&"+c+"&"+d+"&"+e
								+"&"+f;

						md5.Md5(msn);
						md5.Md51(md5.key+"SIGNING_SALT");

						showLoadingDlg(true);
						new Start_Thread().start();	
						// Blocks further page requests until the handler sees this request's
						// reply.
						m_start=false;
					}
				}  

				break;
			default:
				break;
			}
			// Returning false leaves the event to the ScrollView, so it still scrolls normally.
			return false;
		}   
	}  

}

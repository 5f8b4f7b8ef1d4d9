/*
 * Shows a two-level category browser, with top categories in a list and the selected category's
 * children in a grid beside it. On create, Class_Thread fills class_info through
 * HomeConfig.get_goods_class and posts its return code, and the handler then builds the list
 * adapter. Binding the selected row passes that row's childs to login.setjson and starts
 * Class_Thread2, whose result list the handler copies into Childs_info before setting a new grid
 * adapter. A non-cancelable loading dialog covers each load and is hidden by the handler. Tapping
 * a grid cell opens GoodsClass_List, and the search field opens Goods_Search.
 */
package com.calbeza.classs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.Info.Childs_info2;
import com.calbeza.Info.Goods_Class;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.Login;
import com.calbeza.common.MyApplication;

import java.util.ArrayList;

public class ClassFragment extends Activity implements View.OnClickListener{
	/**
	 * Posted from either thread's catch block; because a load's return value becomes msg.what, a
	 * HomeConfig return of 0 also lands on this case.
	 */
	public static final int RET_FAIL = 0;
	/**
	 * Handler code for a finished top-category load, reached when get_goods_class returns 0x01.
	 */
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 0x01;
	/**
	 * Handler code for a finished child load; only under this code does the handler read msg.obj,
	 * as the child list.
	 */
	private static final int MSG_AUTO_P_LOGIN_SUCCESS2 = 0x02;
	private ListView regionListView;
	private GridView regionGridView;
	private TextView lastTextView;
	private Handler mUIHandler;
	private TextView class_HomeSearch;
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private PhoneInfoAdapter1 mPhoneInfoAdapter1;
	private Dialog mLoadingDlg;
	private MyApplication app;
	private Login login;
	private ArrayList<String> groups = new ArrayList<String>();
	/**
	 * Top categories, filled by Class_Thread and read by PhoneInfoAdapter, which holds this same
	 * list object rather than its own.
	 */
	private ArrayList<Goods_Class> class_info = new ArrayList<Goods_Class>();
	/**
	 * Rows shown in the grid; only the handler, running on the UI thread, clears and refills it.
	 */
	private ArrayList<Childs_info2> Childs_info = new ArrayList<Childs_info2>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.main_classfragment);

		app = (MyApplication) this.getApplicationContext();
		login = new Login();

		regionListView = (ListView) findViewById(R.id.listView);
		regionGridView = (GridView)findViewById(R.id.class_gridview);
		//完全去掉GridView自身的点击效果
		regionGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		//注册搜索按钮监听器
		class_HomeSearch = (TextView) findViewById(R.id.class_HomeSearch);
		class_HomeSearch.setOnClickListener(this);
		
		// Worker threads only fill class_info or a list of their own and post a code. All adapter
		// and dialog work runs here, on the thread that created the handler.
		mUIHandler = new Handler()
		{
			@Override	
	        public void handleMessage(Message msg) 
	        {
				switch (msg.what) 
				{
				
				case MSG_AUTO_P_LOGIN_SUCCESS:	
					// The first result builds the adapter over class_info and hides the dialog;
					// later results only refresh the rows and leave the dialog as it is.
					if(mPhoneInfoAdapter == null)
					{
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(ClassFragment.this, class_info);
						regionListView.setAdapter(mPhoneInfoAdapter);
						
						//设置choice模式，单选。   
						regionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
					}
					else
					{
						mPhoneInfoAdapter.notifyDataSetChanged();
					}
					break;
					
				case MSG_AUTO_P_LOGIN_SUCCESS2:
					showLoadingDlg(false);
					// A new grid adapter is set for each child load. It wraps the same Childs_info
					// list, whose rows this load's own list replaces here.
					Childs_info.clear();
					Childs_info.addAll((ArrayList<Childs_info2>) msg.obj);
					mPhoneInfoAdapter1 = new PhoneInfoAdapter1(ClassFragment.this, Childs_info);
					regionGridView.setAdapter(mPhoneInfoAdapter1);
					break;	
					
				// Hides the dialog, which cannot be cancelled by the user, so a failed load does
				// not leave it up.
				case RET_FAIL:
					showLoadingDlg(false);
					break;
					
				// Any other return code is ignored, and the loading dialog stays as it is.
				default:
					break;
				}
			}
		};
		
		//给左边(二级)菜单设置点击响应
		regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				//记录点击的位置  
				mPhoneInfoAdapter.setSelectItem(position); 
				
			    // Invalidating rebinds the visible rows, and binding the newly selected row is
			    // what starts its child load.
			    mPhoneInfoAdapter.notifyDataSetInvalidated(); 
			    
			    // Scrolls the tapped row to the top edge over 300 ms.
			    regionListView.smoothScrollToPositionFromTop(position,0,300);
				
				//记录点击项的名称控件
				lastTextView = (TextView) view.findViewById(R.id.m_class_name);
				
				// 子分类由适配器刷新选中项时加载
				showLoadingDlg(true);
				
			}
		});
		
		//给二级(三级)菜单设置点击响应
		regionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				//取出点击项的id和name
				TextView class_id = (TextView) view.findViewById(R.id.a_class_id);
				TextView class_name = (TextView) view.findViewById(R.id.a_class_name);
				
				// Both strings are read back from the cell's text views, which PhoneInfoAdapter1
				// filled from the child's id and name.
				String m_id = class_id.getText().toString();
				String m_name = class_name.getText().toString();
				
				//把(三级)菜单的id和name通过intent传到(四级)页面
				Intent intent = new Intent(ClassFragment.this, GoodsClass_List.class);
				// The values are passed as strings under the keys m_id and m_name.
				intent.putExtra("m_id", m_id);
				intent.putExtra("m_name", m_name);
				startActivity(intent);
				
			}
		});
		
		// The dialog stays up until the handler hides it on the first top-category result or on
		// RET_FAIL.
		showLoadingDlg(true);
		//新启线程发送请求
		new Class_Thread().start();
	}

	/**
	 * Creates the dialog lazily. Hiding cancels it and drops the reference, so the next show
	 * builds a fresh one, while a second show without a hide reuses the dialog already up.
	 */
	private void showLoadingDlg(boolean bShow)
	{
		if(mLoadingDlg == null)
		{
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}
		if(bShow)
			mLoadingDlg.show();
		else
		{
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_HomeSearch:
			Intent intent = new Intent(ClassFragment.this, Goods_Search.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	// 新启线程发送请求
	class Class_Thread extends Thread {

		/**
		 * Query passed to get_goods_class together with class_info.
		 */
		String url = "http://www.shop.example/?mod=android&ac=goods&op=cat&hash=YOUR_API_HASH";

		public void run() {
			try {
				// The return code goes straight into msg.what and so picks the handler branch:
				// 0x01 builds the list, and 0 is handled as a failure.
				int iRet = HomeConfig.get_goods_class(url, class_info);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception e) {
				e.printStackTrace();
				mUIHandler.sendEmptyMessage(RET_FAIL);
			}
		}
	}
	
	// 新启线程发送请求
	class Class_Thread2 extends Thread {
		public void run() {
			// The childs are read into a list of their own; the handler puts them into Childs_info.
			ArrayList<Childs_info2> childs = new ArrayList<Childs_info2>();
			try {
				// Started by the list adapter right after login.setjson received the selected
				// category's childs.
				int iRet = HomeConfig.get_goods_class2(childs); 
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				// The list travels in msg.obj; the handler casts it back only for code 0x02.
				uiMsg.obj = childs;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception e) {
				e.printStackTrace();
				mUIHandler.sendEmptyMessage(RET_FAIL);
			}
		}
	}

	/**
	 * Adapter for the top-category list; it highlights one row and starts a child load whenever
	 * that row is bound.
	 */
	public class PhoneInfoAdapter extends BaseAdapter { 
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.default2)
		.resetViewBeforeLoading(true).delayBeforeLoading(500).cacheInMemory(true)
		.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		/**
		 * Starts at 0, so the first bind of row 0 marks it selected and loads its children without
		 * any tap.
		 */
		private int selectItem = 0;
		ArrayList<Goods_Class> mItems = new ArrayList<Goods_Class>();
        LayoutInflater mInflater;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		PhoneInfoAdapter(Context context, ArrayList<Goods_Class> items) { 
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// Keeps the caller's list itself, so rows added to class_info appear after
			// notifyDataSetChanged.
			mItems = items;
		} 
		
		/**
		 * Only records the position; the caller must invalidate the list for the highlight and the
		 * child load to follow.
		 */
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
		public View getView(final int position, View convertView, ViewGroup parent) { 
			final Goods_Class feed = (Goods_Class)getItem(position);
			final ViewItem viewItem;
			// New rows are inflated and their child views cached in a holder tag; recycled rows
			// reuse that holder.
			if(convertView == null)
			{
				viewItem = new ViewItem();
				convertView = mInflater.inflate(R.layout.item, parent, false);
				// 获取listitem中控件的句柄
				viewItem.class_rl = (RelativeLayout)convertView.findViewById(R.id.class_rl);
				viewItem.m_class_name = (TextView) convertView.findViewById(R.id.m_class_name);
				viewItem.m_class_img = (ImageView)convertView.findViewById(R.id.class_img);
				
				convertView.setTag(viewItem);
			}
			else
			{
				viewItem = (ViewItem)convertView.getTag();
			}
			
			viewItem.m_class_name.setText(feed.name);
			// Each bind of the selected row, including rebinds after scrolling, hands its childs
			// to login and starts another Class_Thread2.
			if (position == selectItem)
			{
				viewItem.class_rl.setBackgroundColor(getResources().getColor(R.color.white));
				viewItem.m_class_img.setVisibility(View.VISIBLE);
				viewItem.m_class_name.setTextColor(getResources().getColor(R.color.zts));
				login.setjson(feed.childs);
				// 加载选中项的子分类
				new Class_Thread2().start();
			}
			else
			{
				// Non-selected rows reset all three styles, because a recycled view may still
				// carry the selected look.
				viewItem.class_rl.setBackgroundColor(getResources().getColor(R.color.class_hs));
				viewItem.m_class_img.setVisibility(View.INVISIBLE);
				viewItem.m_class_name.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
	} 

	/**
	 * Adapter for the child grid; each cell shows the child's id, name and image.
	 */
	public class PhoneInfoAdapter1 extends BaseAdapter { 
		
		/**
		 * Resets each image before loading, so a recycled cell does not show its old picture. It
		 * then waits 500 ms, caches in memory and on disk, downsamples by powers of two, and falls
		 * back to default2 on failure.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.default2)
		.resetViewBeforeLoading(true).delayBeforeLoading(500).cacheInMemory(true)
		.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		ArrayList<Childs_info2> mItems = new ArrayList<Childs_info2>();
        LayoutInflater mInflater;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        
        PhoneInfoAdapter1(Context context, ArrayList<Childs_info2> childs_info) { 
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// Wraps Childs_info itself; the handler replaces its rows and sets a new adapter for
			// each load.
			mItems = childs_info;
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
		public View getView(final int position, View convertView, ViewGroup parent) { 
			final Childs_info2 feed = (Childs_info2)getItem(position);
			final ViewItem1 viewItem;
			if(convertView == null)
			{
				viewItem = new ViewItem1();
				convertView = mInflater.inflate(R.layout.class_list, parent, false);
				// 获取listitem中控件的句柄
				viewItem.m_class_id = (TextView) convertView.findViewById(R.id.a_class_id);
				viewItem.m_class_name = (TextView) convertView.findViewById(R.id.a_class_name);
				viewItem.m_class_img = (ImageView)convertView.findViewById(R.id.a_class_img);
				
				convertView.setTag(viewItem);
			}
			else
			{
				viewItem = (ViewItem1)convertView.getTag();
			}
			
			viewItem.m_class_id.setText(feed.id);
			viewItem.m_class_name.setText(feed.name);
			// Loads the child's image into the cell asynchronously, using the options above.
			imageLoader.displayImage(feed.img, viewItem.m_class_img, options, animateFirstListener);
			return convertView;
		}
	} 

	/**
	 * Holder for one list row's views, stored in the row's tag.
	 */
	static class ViewItem {
		TextView m_class_name;
		ImageView m_class_img;
		RelativeLayout class_rl;
	}

	/**
	 * Holder for one grid cell's views, stored in the cell's tag.
	 */
	static class ViewItem1 {
		TextView m_class_id;
		TextView m_class_name;
		ImageView m_class_img;
	}

}

/*
 * Loads the list of brand names once when the activity opens and shows it; tapping a row opens
 * GoodsClass_List for that brand, and the back button finishes the activity. onCreate shows a
 * non-cancelable loading dialog and starts Search_Thread. Search_Thread passes Brand_info to
 * HomeConfig.get_brand_list3 on a background thread and then posts the return code to mUIHandler.
 * The handler attaches an adapter over that same Brand_info list, closing the dialog when the
 * adapter is first attached or when the load fails.
 */
package com.calbeza.brand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.Info.Brand_List3;
import com.calbeza.Info.MyListView;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;

import java.util.ArrayList;

public class Brand_List extends Activity implements View.OnClickListener {
	/**
	 * Filled through Search_Thread on its background thread; the adapter later reads this same
	 * list object.
	 */
	private ArrayList<Brand_List3> Brand_info = new ArrayList<Brand_List3>();// 存放解析出来的数据
	private Handler mUIHandler;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private MyListView brand_listview;
	private Button imageBack;
	private Dialog mLoadingDlg;
	public String url;
	public static final int RET_FAIL = 0;
	String msn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_list);
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		brand_listview = (MyListView) findViewById(R.id.brand_listview);
		// Code 1 from get_brand_list3 creates the adapter the first time and later only refreshes
		// it; a failure closes the loading dialog.
		mUIHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 根据消息状态处理
				switch (msg.what) {
				case (MSG_AUTO_P_LOGIN_SUCCESS):
					// 商品信息显示适配器
					if (mPhoneInfoAdapter == null) {
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(
								Brand_List.this, Brand_info);
						brand_listview.setAdapter(mPhoneInfoAdapter);
					} else {
						mPhoneInfoAdapter.notifyDataSetChanged();// 通知更新数据
					}
					break;
				case RET_FAIL:
					showLoadingDlg(false);
					break;
				default:
					break;
				}
			}
		};
		// Reads the id and name back from the tapped row's TextViews and sends them to
		// GoodsClass_List as m_bid and m_name.
		brand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				TextView idView = (TextView) arg1.findViewById(R.id.m_brand_id);
				TextView nameView = (TextView) arg1
						.findViewById(R.id.m_brand_name);
				String bid = idView.getText().toString();
				String name = nameView.getText().toString();
				Intent intent = new Intent(Brand_List.this,
						GoodsClass_List.class);
				intent.putExtra("m_bid", bid);
				intent.putExtra("m_name", name);
				startActivity(intent);
			}

		});
		showLoadingDlg(true);
		new Search_Thread().start();
	}

	class Search_Thread extends Thread {
		/**
		 * Fixed request url with its hash already in the string, so nothing is computed before the
		 * request.
		 */
		String url = "http://www.shop.example/?mod=android&ac=brand&op=name_list&hash=YOUR_REQUEST_HASH";

		public void run() {
			try {
				// Brand_info is passed in to be filled, and the returned code becomes msg.what;
				// only 1 builds the adapter.
				int iRet = HomeConfig.get_brand_list3(url, Brand_info);
				// 更新界面
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception is reported the same way as a failed code, which closes the loading
				// dialog.
				mUIHandler.sendEmptyMessage(RET_FAIL);
			}
		}
	}

	/**
	 * Shows each Brand_List3 by name and id only; it holds the Brand_info reference it was given,
	 * so notifyDataSetChanged shows later changes to that list.
	 */
	public class PhoneInfoAdapter extends BaseAdapter {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)// 设置为ARGB_8888
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
		private int selectItem = 0;

		ArrayList<Brand_List3> mItems = new ArrayList<Brand_List3>();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		LayoutInflater mInflater;

		PhoneInfoAdapter(Context context, ArrayList<Brand_List3> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItems = items; // 保存所有品牌数据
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
			Brand_List3 feed = (Brand_List3) getItem(position);
			ViewItem viewItem;

			// A recycled row keeps its ViewItem in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				viewItem = new ViewItem();

				convertView = mInflater.inflate(R.layout.brand_itm, parent,
						false);// 引用布局

				viewItem.m_name = (TextView) convertView
						.findViewById(R.id.m_brand_name);
				viewItem.m_id = (TextView) convertView
						.findViewById(R.id.m_brand_id);

				convertView.setTag(viewItem); // 设置链接viewItem
			} else { // 重用viewItem
				viewItem = (ViewItem) convertView.getTag();
			}

			viewItem.m_name.setText(feed.name);
			viewItem.m_id.setText(feed.id);
			return convertView;
		}
	}

	static class ViewItem { // 视图容器
		TextView m_id;
		TextView m_name;
	}

	/**
	 * The dialog is not cancelable, so only the handler's close ends it; closing drops the field
	 * so the next show builds a new dialog.
	 */
	private void showLoadingDlg(boolean bShow) {
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");//提示内容在此设置
			mLoadingDlg.setCancelable(false);
		}

		if (bShow) {
			// 显示
			mLoadingDlg.show();
		} else {
			// 取消
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button ends the activity.
		case R.id.imageBack:
			finish();
			break;
		}
	}
}

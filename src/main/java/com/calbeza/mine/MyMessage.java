/*
 * Shows the user's message list. onCreate shows a non-cancelable loading dialog and starts
 * Search_Thread, which fills message_info through HomeConfig.get_message_list off the main thread
 * and posts the returned code to mUIHandler. On the main thread, code 0 hides the dialog. Code 1
 * builds PhoneInfoAdapter over that same list the first time and only refreshes it after that.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Info.Mymessage_Info;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;

import java.util.ArrayList;

public class MyMessage extends Activity implements View.OnClickListener {

	/**
	 * Matched against the code returned by get_message_list: 0 means failure and 1 means the list
	 * was loaded.
	 */
	public static final int RET_FAIL = 0;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private Dialog mLoadingDlg;
	private Button imageBack;
	/**
	 * Written by Search_Thread and read by the adapter, which is attached only after the thread
	 * posts its result.
	 */
	private ArrayList<Mymessage_Info> message_info = new ArrayList<Mymessage_Info>();
	private ListView expendlist;
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private Handler mUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		expendlist = (ListView) findViewById(R.id.message_list);
		// Created in onCreate, so it runs on the main looper and may touch views.
		mUIHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RET_FAIL:
					showLoadingDlg(false);
					break;
				case MSG_AUTO_P_LOGIN_SUCCESS:
					// The first success dismisses the dialog and attaches the adapter; later
					// successes only call notifyDataSetChanged.
					if (mPhoneInfoAdapter == null) {
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(MyMessage.this,
								message_info);
						expendlist.setAdapter(mPhoneInfoAdapter);
					} else {
						mPhoneInfoAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
		// The dialog is shown before the thread starts, so it exists before any result can arrive.
		showLoadingDlg(true);
		new Search_Thread().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the dialog lazily. Hiding cancels it and clears the field so the next show builds a
	 * fresh one; a hide with no dialog creates one and cancels it at once.
	 */
	private void showLoadingDlg(boolean bShow) {
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}
		if (bShow) {
			mLoadingDlg.show();
		} else {
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}

	/**
	 * Adapter for the message list.
	 */
	public class PhoneInfoAdapter extends BaseAdapter {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();

		private int selectItem = 0;
		ArrayList<Mymessage_Info> mItems = new ArrayList<Mymessage_Info>();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		LayoutInflater mInflater;

		PhoneInfoAdapter(Context context, ArrayList<Mymessage_Info> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Keeps a reference to the caller's list rather than a copy, so changes to
			// message_info appear after notifyDataSetChanged.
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
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Mymessage_Info feed = (Mymessage_Info) getItem(position);
			ViewItem viewItem;
			// Inflates a row only when the ListView has none to recycle; a recycled row reuses the
			// holder stored in its tag and skips findViewById.
			if (convertView == null) {
				viewItem = new ViewItem();
				// attachToRoot is false because the ListView adds the returned row itself.
				convertView = mInflater.inflate(R.layout.message_list, parent,
						false);
				viewItem.m_title = (TextView) convertView
						.findViewById(R.id.message_title);
				viewItem.m_send_time = (TextView) convertView
						.findViewById(R.id.message_time);

				viewItem.m_content = (TextView) convertView
						.findViewById(R.id.message_content);

				viewItem.m_id = (TextView) convertView
						.findViewById(R.id.message_id);

				convertView.setTag(viewItem);
			} else {
				viewItem = (ViewItem) convertView.getTag();
			}

			// Rebinds all four fields every time, because a recycled row still shows the previous
			// item's text.
			viewItem.m_id.setText(feed.id);
			viewItem.m_title.setText(feed.title);
			viewItem.m_content.setText(feed.content);
			viewItem.m_send_time.setText(feed.send_time);

			return convertView;
		}

	}

	/**
	 * Static, so a holder keeps no reference to the activity.
	 */
	static class ViewItem {
		TextView m_title;
		TextView m_send_time;
		TextView m_content;
		TextView m_id;
	}

	/**
	 * Loads the message list off the main thread so the network call does not block the UI.
	 */
	class Search_Thread extends Thread {

		String url = "https://www.shop.example/?mod=android&ac=user&op=msg&hash=YOUR_API_HASH";

		@Override
		public void run() {
			try {

				// Fills message_info in place; the returned code chooses the handler branch.
				int iRet = HomeConfig.get_message_list(url, message_info);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);

			} catch (Exception e) {
				// On an exception nothing is posted, so the loading dialog stays up.
				e.printStackTrace();
			}
		}

	}
}

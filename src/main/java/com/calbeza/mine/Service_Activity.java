/*
 * Loads the service texts in the background as soon as the screen opens and shows them as a list
 * of titles and texts. Service_Thread passes the shared service_info list to
 * HomeConfig.get_service_list, which fills it, and posts the returned code to mUIHandler. On the
 * main thread, a code of 1 attaches a PhoneInfoAdapter over that same list. Any other code leaves
 * the list without an adapter and shows no message.
 */
package com.calbeza.mine;

import android.app.Activity;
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

import com.calbeza.Info.Service_Info;
import com.calbeza.R;
import com.calbeza.common.HomeConfig;

import java.util.ArrayList;

/*
 *  联系客服: the service texts
 */
public class Service_Activity extends Activity implements View.OnClickListener {
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private Button imageBack;
	private ListView service_list;
	/**
	 * The worker thread writes this list and the adapter reads it; the adapter is attached only
	 * after the worker's message arrives, so the list is filled before its first read.
	 */
	private ArrayList<Service_Info> service_info = new ArrayList<Service_Info>();
	private Handler mUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity);
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		service_list = (ListView) findViewById(R.id.service_list);
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_AUTO_P_LOGIN_SUCCESS) {
					service_list.setAdapter(new PhoneInfoAdapter());
				}
			}
		};
		new Service_Thread().start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		}
	}

	class Service_Thread extends Thread {
		String url = "http://www.shop.example/?mod=android&ac=sys&op=service&hash=YOUR_API_HASH";

		@Override
		public void run() {
			Message uiMsg = mUIHandler.obtainMessage();
			uiMsg.what = HomeConfig.get_service_list(url, service_info);
			mUIHandler.sendMessage(uiMsg);
		}
	}

	public class PhoneInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return service_info.size();
		}

		@Override
		public Object getItem(int position) {
			return service_info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the ListView offers one, and setvice_list is inflated
			// only for new rows; both texts are set every time, so a reused row never keeps its
			// old item's words.
			if (convertView == null) {
				convertView = LayoutInflater.from(Service_Activity.this).inflate(R.layout.setvice_list, parent, false);
			}
			Service_Info feed = service_info.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(feed.title);
			((TextView) convertView.findViewById(R.id.message_texts)).setText(feed.texts);
			return convertView;
		}
	}
}

/*
 * onCreate signs the uid with md5 and starts Fav_Thread, which fills fav_info through
 * HomeConfig.get_goods_search and posts the result code to mUIHandler. Only a result of 1 attaches
 * PhoneInfoAdapter, so the grid reads fav_info on the main thread only after filling has finished;
 * on failure it stays empty. app.getLogin() must already be set, because the uid comes from it.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbeza.Goods.GoodsDetailsActivity;
import com.calbeza.Info.Goods_Search_Info;
import com.calbeza.Info.MyGridView;
import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.MyApplication;
import com.calbeza.md5.md5;

import java.util.ArrayList;

/*
 *  我的收藏: the user's favourite goods; a tap opens its details
 */
public class FavGoodsActivity extends Activity implements View.OnClickListener {
	/**
	 * Equal to the success code that HomeConfig's goods calls return.
	 */
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private Button imageBack;
	private MyGridView fav_gridView;
	private ArrayList<Goods_Search_Info> fav_info = new ArrayList<Goods_Search_Info>();
	private MyApplication app;
	private Handler mUIHandler;
	String msn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favgoods_activity);
		app = (MyApplication) getApplicationContext();
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		fav_gridView = (MyGridView) findViewById(R.id.fav_gridView);
		fav_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value is the text of the tapped cell's fav_goods_id, which getView fills
				// with the goods id, and it is sent under the extra name goods_url.
				TextView idView = (TextView) view.findViewById(R.id.fav_goods_id);
				Intent intent = new Intent(FavGoodsActivity.this, GoodsDetailsActivity.class);
				intent.putExtra("goods_url", idView.getText().toString());
				startActivity(intent);
			}
		});
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_AUTO_P_LOGIN_SUCCESS) {
					fav_gridView.setAdapter(new PhoneInfoAdapter());
				}
			}
		};
		msn = "uid=" + app.getLogin().getUid();
		md5.Md5(msn);
		md5.Md51(md5.key + "YOUR_SIGN_SALT");
		// The thread is built after the hashing because its url field is set at construction time
		// and reads md5.key1 then.
		new Fav_Thread().start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		}
	}

	class Fav_Thread extends Thread {
		String url = "http://www.shop.example/?mod=android&ac=user&op=fav&hash=" + md5.key1 + "&" + msn;

		@Override
		public void run() {
			Message uiMsg = mUIHandler.obtainMessage();
			// Goods rows are appended to fav_info itself, and nothing else reads the list until
			// this message arrives.
			uiMsg.what = HomeConfig.get_goods_search(url, fav_info);
			mUIHandler.sendMessage(uiMsg);
		}
	}

	public class PhoneInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fav_info.size();
		}

		@Override
		public Object getItem(int position) {
			return fav_info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so every field below is set again to replace the previous row's
			// values.
			if (convertView == null) {
				convertView = LayoutInflater.from(FavGoodsActivity.this).inflate(R.layout.gridview_fav_list, parent, false);
			}
			Goods_Search_Info feed = fav_info.get(position);
			((TextView) convertView.findViewById(R.id.fav_goods_id)).setText(feed.id);
			((TextView) convertView.findViewById(R.id.fav_goods_name)).setText(feed.name);
			((TextView) convertView.findViewById(R.id.fav_goods_price)).setText("￥" + feed.price);
			// Uses the loader's default display options, without AnimateFirstDisplayListener.
			ImageLoader.getInstance().displayImage(feed.img, (ImageView) convertView.findViewById(R.id.fav_goods_img));
			return convertView;
		}
	}
}

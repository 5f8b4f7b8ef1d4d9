/*
 * Runs the account screen, which switches between a logged-in and a logged-out panel according to
 * the application's login count. It routes taps to settings, login, profile, orders, favourites,
 * messages, feedback and customer-service screens. Orders and favourites send a logged-out user to
 * login instead. Two helpers work off the main thread and hand results back through a Handler:
 * NormalLoadPictrue downloads an image's bytes and decodes them into an ImageView, and img_Thread
 * fills start_ad through HomeConfig and posts the returned status code to mUIHandler.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Info.Home_Info;
import com.calbeza.Info.Start_ad;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.Login;
import com.calbeza.common.MyApplication;
import com.calbeza.common.User;
import com.calbeza.ttf.RoundImageView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MineFragment extends Activity implements View.OnClickListener {
	/**
	 * Status codes that a posted Message carries in its what field; 0 marks failure.
	 */
	public static final int RET_FAIL = 0;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private MyApplication app;
	private Handler mUIHandler;
	private ArrayList<Home_Info> login_info = new ArrayList<Home_Info>();
	/**
	 * Filled by img_Thread through HomeConfig.get_start_ad.
	 */
	private ArrayList<Start_ad> start_ad = new ArrayList<Start_ad>();

	// ---控制文本框显示/隐藏的按钮-----------//
	private TextView setting_btn_yes;// 设置
	private TextView setting_btn_no;// 设置
	private TextView login_btn;// 登陆
	private TextView login_name;// yes登陆名
	private Button voucher_btn;// 优惠券
	private Button fav_btn;// 收藏
	private Button cc_btn;// 足迹
	private Button store_btn_feedback;// 反馈
	private ImageView top_message;// no消息中心
	private ImageView top_message2;// yes消息中心

	private RoundImageView yes_img;// yes头像
	private RoundImageView no_img;// no头像
	private RelativeLayout rl_yes, rl_no;
	private RelativeLayout rl_dd, rl_feedback, rl_service;
	private LinearLayout lt_dd, lt_fav, lt_message;
	private Login login;
	private User user;
	private IUiListener iuilisten;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_minefragment);
		// 第二个参数：必须与应用中的application_ID保持一致
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		// This cast only works when MyApplication is the application class; otherwise it throws
		// ClassCastException.
		app = (MyApplication) getApplicationContext();
		user = new User();
		login = new Login();
		// Must come after setContentView, because findViewById searches the layout set there and
		// would return null before it.
		initViewID();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checked on every resume, so returning from the login or settings screens refreshes
		// which panel is shown.
		IsCheckLogin();
	}

	// 判断用户是否登陆
	public void IsCheckLogin() {
		// A login count of 0 means logged out: the rl_no panel is shown and rl_yes is hidden, and
		// the other way round otherwise.
		if (app.getLoginnum() == 0) {
			rl_no.setVisibility(View.VISIBLE);
			rl_yes.setVisibility(View.GONE);
		} else {
			rl_yes.setVisibility(View.VISIBLE);
			rl_no.setVisibility(View.GONE);
			// Assumes app.getLogin() is set whenever the login count is nonzero.
			login_name.setText(app.getLogin().getUser_name());
			System.out.println("aaaaaaaaaaaaaaa https://www.shop.example"
					+ app.getLogin().getAvatar());
			// The avatar path is appended to the site base. Caching is off in options, so the
			// image is fetched again on every resume, and the w4 drawable shows on failure.
			imageLoader.displayImage("https://www.shop.example"
					+ app.getLogin().getAvatar(), yes_img, options,
					animateFirstListener);
		}

	}

	/**
	 * Binds each view and registers this activity as click listener on the tappable ones; rl_yes,
	 * rl_no and login_name only change their visibility or text.
	 */
	public void initViewID() {
		// -------设置按钮----------//
		setting_btn_yes = (TextView) findViewById(R.id.setting_btn_yes);
		setting_btn_yes.setOnClickListener(this);
		setting_btn_no = (TextView) findViewById(R.id.setting_btn_no);
		setting_btn_no.setOnClickListener(this);
		// ---------登陆----------//
		login_btn = (TextView) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		// ----------消息中心---------//
		top_message = (ImageView) findViewById(R.id.top_message);
		top_message.setOnClickListener(this);
		yes_img = (RoundImageView) findViewById(R.id.yes_img);
		yes_img.setOnClickListener(this);
		no_img = (RoundImageView) findViewById(R.id.no_img);
		no_img.setOnClickListener(this);
		rl_yes = (RelativeLayout) findViewById(R.id.rl_yes);
		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		login_name = (TextView) findViewById(R.id.yes_name);

		lt_dd = (LinearLayout) findViewById(R.id.lt_dd);
		lt_dd.setOnClickListener(this);
		lt_fav = (LinearLayout) findViewById(R.id.lt_fav);
		lt_fav.setOnClickListener(this);
		lt_message = (LinearLayout) findViewById(R.id.lt_message);
		lt_message.setOnClickListener(this);

		// --------反馈--------//
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(this);
		// ---------联系客服-----------//
		rl_service = (RelativeLayout) findViewById(R.id.rl_service);
		rl_service.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id; ids with no matching case do nothing.
		switch (v.getId()) {
		// 进入设置界面
		case R.id.setting_btn_yes:
			Intent setting_intent = new Intent(MineFragment.this,
					SettingActivity.class);
			startActivity(setting_intent);
			break;
		// 修改头像
		case R.id.yes_img:
			Intent my_data_inten = new Intent(MineFragment.this, My_Data.class);
			startActivity(my_data_inten);
			break;
		// 进入设置界面
		case R.id.setting_btn_no:
			Intent setting1_intent = new Intent(MineFragment.this,
					SettingActivity.class);
			startActivity(setting1_intent);
			break;
		case R.id.no_img:
			Intent login1_intent = new Intent(MineFragment.this,
					LoginActivity.class);
			startActivity(login1_intent);
			break;
		// 进入登陆界面
		case R.id.login_btn:
			Intent login_intent = new Intent(MineFragment.this,
					LoginActivity.class);
			startActivity(login_intent);
			break;
		// Orders and favourites need a login: with a count of 0 the user goes to LoginActivity
		// instead.
		case R.id.lt_dd:
			if (app.getLoginnum() == 0) {
				Intent intent = new Intent(MineFragment.this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent dd_inten = new Intent(MineFragment.this,
						OrderListActivity.class);
				startActivity(dd_inten);
			}
			break;
		case R.id.lt_fav:
			if (app.getLoginnum() == 0) {
				Intent intent = new Intent(MineFragment.this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent fav_intent = new Intent(MineFragment.this,
						FavGoodsActivity.class);
				startActivity(fav_intent);
			}
			break;
		// The top icon and the list entry share one case and both open MyMessage.
		case R.id.top_message:
		case R.id.lt_message:
			Intent message_inten = new Intent(MineFragment.this,
					MyMessage.class);
			startActivity(message_inten);
			break;
		// 进入反馈界面
		case R.id.rl_feedback:
			Intent feedback_inten = new Intent(MineFragment.this,
					Feedback.class);
			startActivity(feedback_inten);
			break;
		// 进入联系客服
		case R.id.rl_service:
			Intent s_inten = new Intent(MineFragment.this,
					Service_Activity.class);
			startActivity(s_inten);
			break;

		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so these are ready by the time
	 * IsCheckLogin runs in onResume.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.w4)
			.cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
			.build();

	/**
	 * Each instance tracks one request at a time through its uri, imageView and picByte fields.
	 */
	public class NormalLoadPictrue {

		private String uri;
		private ImageView imageView;
		private byte[] picByte;
		/**
		 * A Handler built with no Looper binds to the thread that creates this object, so it must
		 * be created on the UI thread for setImageBitmap to be legal.
		 */
		Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A what of 1 signals that the download finished. decodeByteArray returns null for
				// bytes that are not an image, and then the view is cleared.
				if (msg.what == 1 && picByte != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0,
							picByte.length);
					imageView.setImageBitmap(bitmap);
				}
			}

		};

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				URL url;
				try {
					// Runs on the worker thread started by getPicture: a GET with a 10-second read
					// timeout, and the body is read only for HTTP 200.
					url = new URL(uri);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(10000);
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream fis = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int len = 0;
						// Copies the body in 1024-byte chunks until read returns -1; a 2500-byte
						// image arrives as 1024, 1024 and 452 bytes.
						byte[] bytes = new byte[1024];
						while ((len = fis.read(bytes)) != -1) {
							bos.write(bytes, 0, len);
						}
						// picByte is assigned before the message is sent, so the handler sees the
						// finished array.
						picByte = bos.toByteArray();
						bos.close();
						fis.close();

						Message msg = new Message();
						msg.what = 1;
						// Non-200 responses and IOExceptions send no message, so the view keeps
						// its current image.
						handle.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * Stores the target, then starts a new thread for each call.
		 */
		public void getPicture(final String uri, ImageView iv) {
			this.uri = uri;
			this.imageView = iv;
			new Thread(runnable).start();
		}

	}

	class img_Thread extends Thread {

		String url = "https://www.shop.example/?mod=android&ac=sys&op=start_ad&hash=YOUR_API_HASH";

		@Override
		public void run() {
			try {

				// get_start_ad fills start_ad and returns a status code, which is posted as the
				// message's what.
				int iRet = HomeConfig.get_start_ad(url, start_ad);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);

			} catch (Exception e) {
				// Exceptions are only printed, and no message is posted.
				e.printStackTrace();
			}
		}

	}
}

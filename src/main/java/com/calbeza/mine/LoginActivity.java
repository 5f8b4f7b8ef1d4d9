/*
 * Drives a login screen with three routes: phone and password, QQ through the Tencent SDK, and
 * Taobao through the Alibaba SDK. It also has buttons that open registration, email registration
 * and password recovery. Each route sorts its key=value parameters, joins them into msn and passes
 * them through md5, then starts a worker thread. That thread calls a HomeConfig login method with
 * a URL built from md5.key1 and msn. Its int result becomes msg.what for mUIHandler, which on the
 * main thread hides the loader and either opens a binding screen or stores login state in
 * MyApplication and finishes.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.Login;
import com.calbeza.common.MyApplication;
import com.calbeza.common.User;
import com.calbeza.md5.md5;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 *登录      邮箱登录、注册及账号快捷登录
 * 
 */

public class LoginActivity extends Activity implements View.OnClickListener{
	private TextView hi_text,email_login_reg;
	private Button reg_btn,start_login,imageBack;
	private ImageView login_qq,login_taobao,login_add;
	
	private EditText edit_mobile,edit_password;
	/**
	 * Holds the last request URL built by a worker thread; the QQ and Taobao bound-account
	 * branches pass it to app.setPhone.
	 */
	public String url;
    /**
     * Created lazily by showLoadingDlg and reset to null every time it is dismissed.
     */
    private Dialog mLoadingDlg;
    /*手机，密码，登录，类*/
    private String mobile,password;
    private Login login;
    /*手机返回数据类*/
    private User user;
    /*QQ登录*/
    private String username = "";
    private IUiListener iuilisten;/*提供异步处理*/
    private Tencent mTencent;
	private String openid;/*唯一用户标识*/
    private String access_token;/*访问令牌*/
    /*个人信息基类*/
    private MyApplication app;
    
    /*md5加密*/
    String msn;
    /**
     * Scratch slots filled from a sorted parameter array before being joined into msn; the phone
     * route sets only a and b, so c to g keep whatever an earlier QQ or Taobao attempt left.
     */
    public String a = "";/*参数第一*/
    public String b = "";/*参数第二*/
    public String c = "";/*参数第三*/
    public String d = "";/*参数第四*/
    public String e = "";/*参数第五*/
    public String f = "";/*参数第六*/
    public String g = "";/*参数第七*/
    /**
     * The HomeConfig login methods' return values are used directly as msg.what, so only these
     * codes and MSG_AUTO_P_LOGIN_SUCCESS select a branch; any other value falls through the switch
     * untouched.
     */
    public static final int RET_FAIL = 0;/*失败*/
    public static final int RET_QQ_A = 3;/*qq不存在跳转*/
    public static final int RET_QQ_B = 4;/*qq存在跳转*/
    public static final int RET_TAOBAO_A = 5;/*taobao不存在跳转*/
    public static final int RET_TAOBAO_B = 6;/*taobao存在跳转*/
    private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
    private String taobao_nick;
    private String taobao_uid;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		
		 /*初始化QQ授权*/
		 mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		 // The cast throws ClassCastException unless the application object is a MyApplication.
		 app = (MyApplication) getApplicationContext();
		 user = new User();
		 login = new Login();
		 imageBack = (Button)this.findViewById(R.id.imageBack);
		 imageBack.setOnClickListener(this);
		 /*免费注册*/
		 reg_btn = (Button) this.findViewById(R.id.reg_btn);
		 reg_btn.setOnClickListener(this);
		 /*遇到问题*/
		 hi_text = (TextView) this.findViewById(R.id.hi_text);
		 hi_text.setOnClickListener(this);
		 /*email登录注册*/
		 email_login_reg = (TextView) this.findViewById(R.id.email_login_reg);
		 email_login_reg.setOnClickListener(this);
		 /*开始登陆*/
		 start_login = (Button)this.findViewById(R.id.start_login);
		 start_login.setOnClickListener(this);
		 /*qq登录*/
		 login_qq = (ImageView) this.findViewById(R.id.login_qq);
		 login_qq.setOnClickListener(this);
		 /*淘宝登录*/
		 login_taobao = (ImageView)this.findViewById(R.id.login_taobao);
		 login_taobao.setOnClickListener(this);
				/*其他登录*/
		 login_add = (ImageView)this.findViewById(R.id.login_add);
		 login_add.setOnClickListener(this);
		 edit_mobile = (EditText)this.findViewById(R.id.edit_mobile);//手机
		 edit_password = (EditText)this.findViewById(R.id.edit_password);//密码
		 
		/*H--------------------------------------------HandlerStart*/
		mUIHandler = new Handler() {						
			@Override
			public void handleMessage(Message msg) {		
				// Runs on the main thread that created it, so results from the worker threads
				// reach the UI here; every branch first hides the loading dialog.
				switch(msg.what){
				case RET_FAIL:				
					showLoadingDlg(false);					
					break;
				// QQ account not yet bound: the token and openid go to Bound_mobile, and this
				// screen stays open underneath.
				case RET_QQ_A:/*未绑定，跳转到注册页面*/
					showLoadingDlg(false);
					Intent intents = new Intent(LoginActivity.this,Bound_mobile.class);
					// 把上面获取token和openid传到下一个页面
					intents.putExtra("m_access_token", access_token);
					intents.putExtra("m_openid", openid);
					startActivity(intents);
					break;
				case RET_QQ_B:/*绑定，直接登录*/
					showLoadingDlg(false);
					// Bound QQ account: records url as the phone, sets loginnum to 1, stores
					// login, and closes this screen.
					app.setPhone(url);
					app.setLoginnum(1);
					app.setLogin(login);
					finish();
					break;
				case RET_TAOBAO_A:/*未绑定，跳转到注册页面*/
					showLoadingDlg(false);
					Intent intent = new Intent(LoginActivity.this,Bound_mobile2.class);
					// Taobao gives no token here, so the literal "1" is sent, the same value
					// signed as token=1 in showLogin.
					intent.putExtra("m_token", "1");
					intent.putExtra("m_uid", taobao_uid);
    				intent.putExtra("m_nick", taobao_nick);
					startActivity(intent);
					break;
				case RET_TAOBAO_B:/*绑定，直接登录*/
					showLoadingDlg(false);
					app.setPhone(url);
					app.setLoginnum(1);
					app.setLogin(login);
					finish();
					break;
				case MSG_AUTO_P_LOGIN_SUCCESS://手机返回状态成功
					showLoadingDlg(false);
					// Phone login success stores the trimmed mobile number typed in start_login.
					app.setPhone(mobile);
					app.setLoginnum(1);
					app.setLogin(login);
					finish();
					break;
				}
			}
		};/*Handler---------------------------------------End*/
		
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the Alibaba SDK's CallbackContext, which the Taobao
        // LoginCallback in showLogin relies on.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /*QQ快捷登录------------------------------------Start*/
    
    public void login() {
		iuilisten = new IUiListener() {						
			@Override
			public void onComplete(Object response) {
				// A null or empty response only logs and returns: no loader is shown and no
				// request is sent.
				if (null == response) {
					System.out.println("返回为空登录失败");
					return;
				}					
				JSONObject jsonResponse = (JSONObject) response;							
				if (null != jsonResponse && jsonResponse.length() == 0) {					
					System.out.println("返回为空登录失败");					
					return;
				}						
				//登录成功，处理登录成功后业务逻辑（不输出含令牌的返回内容）
				System.out.println("登录成功：");
				String k = response.toString();
				JSONArray myjson;
				try {
					// Wrapping the object text in brackets gives a one-element array, so the loop
					// runs once; getString throws JSONException if access_token or openid is
					// missing, the catch logs it, and no thread starts.
					myjson = new JSONArray("["+k+"]");
					for (int i = 0; i < myjson.length(); i++) {
						JSONObject myoject = myjson.getJSONObject(i);
						access_token = myoject.getString("access_token");/*获取token*/
						openid = myoject.getString("openid");/*获得openid*/
					}

					/*md5加密参数*/
					String[] strs = new String[]{"api="+"qq","token="+access_token,"username="+username,"apiuid="+openid,"avatar="+"","mobile="+"","step="+"0"};
					// Sorting compares whole strings, and '=' sorts before letters, so "api=qq"
					// precedes "apiuid=…"; the order becomes api, apiuid, avatar, mobile, step,
					// token, username.
					java.util.Arrays.sort(strs);
					for (int i = 0; i < strs.length; i++) {
						a = strs[0];
						b = strs[1];
						c = strs[2];
						d = strs[3];
						e = strs[4];
						f = strs[5];
						g = strs[6];
					}
					// For example
					// "api=qq&apiuid=<openid>&avatar=&mobile=&step=0&token=<token>&username=",
					// with username empty because nothing assigns it.
					msn = a+"&"+b+"&"+c+"&"+d+"&"+e+"&"+f+"&"+g;				
					// Md5 receives msn, then Md51 receives md5.key plus the salt; the thread later
					// reads md5.key1, so both calls must finish before it starts.
					md5.Md5(msn);
					md5.Md51(md5.key+"YOUR_SIGN_SALT");
					showLoadingDlg(true);/*开启loding*/
					/*md5加密参数------------------------------End*/
					Thread s = new qq_Thread();/*开启线程QQ线程*/
					s.start();		
				} catch (JSONException e) {
					e.printStackTrace();
				}									
			}

			@Override
			public void onCancel() {
				
			}

			@Override
			public void onError(UiError arg0) {
				
			}			
		};
		// "all" requests every permission scope; the outcome arrives in iuilisten.
		mTencent.login(this, "all", iuilisten);/*all代表所有权限，请求登录*/	
	}
    /*QQ登录TOKEN------------------*/
     class qq_Thread extends Thread{          
      @Override   
      public void run() {       
       try {     		    	   
    	   // msn and md5.key1 are read when the thread runs, so a login started meanwhile would
    	   // change them.
    	   url ="http://www.shop.example/?mod=android&ac=user&op=fastlogin&hash="+md5.key1+"&"+msn;
    	   // A blocking network call kept off the main thread; its int result becomes msg.what.
    	   int iRet = HomeConfig.get_qq_login(url);/*获取手机返回来解析*/
    	   Message  uiMsg = mUIHandler.obtainMessage();
    	   uiMsg.what = iRet;
    	   mUIHandler.sendMessage(uiMsg);
       		}   
       	catch (Exception e) {     		   
       	e.printStackTrace();    	   
       	// Any exception maps to RET_FAIL so the loading dialog is dismissed.
       	mUIHandler.sendEmptyMessage(RET_FAIL);
       	   }
      	}
     }  
    /*QQ快捷登录------------------------------------End*/
	
	public void showLogin() {
	      final LoginService loginService = AlibabaSDK.getService(LoginService.class);
	      loginService.showLogin(this, new LoginCallback() {
				@Override
				public void onSuccess(Session session) {
					System.out.println("000000011 -isLogin-" + session.isLogin() + "-UserId-"
							+ session.getUserId() + "-LoginTime-" + session.getLoginTime()+"[user]:nick="+session.getUser().nick+"头像"+session.getUser().avatarUrl);

					// After sorting the order matches QQ's: api, apiuid, avatar, mobile, step,
					// token, username, with token fixed at "1" and username set to the Taobao
					// nick.
					String[] strs = new String[]{"api="+"taobao","token="+"1","username="+session.getUser().nick,"apiuid="+session.getUserId(),"avatar="+"","mobile="+"","step="+"0"};
					// Kept for RET_TAOBAO_A, which passes them to Bound_mobile2.
					taobao_nick = session.getUser().nick;
					taobao_uid = session.getUserId();
					java.util.Arrays.sort(strs);
					for (int i = 0; i < strs.length; i++) {
						a = strs[0];
						b = strs[1];
						c = strs[2];
						d = strs[3];
						e = strs[4];
						f = strs[5];
						g = strs[6];
					}
					msn = a+"&"+b+"&"+c+"&"+d+"&"+e+"&"+f+"&"+g;				
					md5.Md5(msn);
					md5.Md51(md5.key+"YOUR_SIGN_SALT");
					/*md5加密参数------------------------------End*/
					Thread s = new taobao_Thread();/*开启taobao线程*/
					s.start();	

				}

				@Override
				public void onFailure(int code, String msg) {
					// Shows the SDK's failure code and message together.
					Toast.makeText(LoginActivity.this, "授权取消"+code+msg, Toast.LENGTH_SHORT).show();
				}
			  });
		  }
	
	/*taobao线程*/
	class taobao_Thread extends Thread{
		@Override
	     public void run() {       
	      try {     		    	   
	       url ="http://www.shop.example/?mod=android&ac=user&op=fastlogin&hash="+md5.key1+"&"+msn;
	       int iRet = HomeConfig.get_taobao_login(url);/*获取手机返回来解析*/
	       Message  uiMsg = mUIHandler.obtainMessage();
	       uiMsg.what = iRet;
	       mUIHandler.sendMessage(uiMsg);
	      		}   
	      	catch (Exception e) {     		   
	      	e.printStackTrace();    	   
	      	mUIHandler.sendEmptyMessage(RET_FAIL);
	      	  }
	     	}
	}	
	
	/*手机登录------------------------------------Start*/
	
	/*单击响应*/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageBack:
			finish();
			break;
		case R.id.email_login_reg:
			Intent email_reg_intent = new Intent(LoginActivity.this,Login_email_reg.class);
			startActivity(email_reg_intent);
			break;
		case R.id.hi_text:
			Intent forget_intent = new Intent(LoginActivity.this,Forget_password.class);
			startActivity(forget_intent);
			break;
		case R.id.start_login:
			mobile = edit_mobile.getText().toString().trim();
			password = edit_password.getText().toString().trim();
			// The empty checks run on the trimmed text, so input of only spaces counts as empty.
			if(edit_mobile.getText().toString().trim().equals("")){
				Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
			}else if(edit_password.getText().toString().trim().equals("")){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else{				
				String[] strs = new String[]{"uname="+mobile,"pwd="+password};
				// "pwd=" sorts before "uname=", so msn becomes "pwd=<password>&uname=<mobile>".
				java.util.Arrays.sort(strs);
				for (int i = 0; i < strs.length; i++) {
					a = strs[0];
					b = strs[1];
				}
				msn = a+"&"+b;				
				md5.Md5(msn);
				md5.Md51(md5.key+"YOUR_SIGN_SALT");
				showLoadingDlg(true);/*开启loding*/
				/*md5加密参数------------------------------End*/
				Thread s = new start_Thread();/*开启线程start线程*/
				s.start();		
			}
			break;
		case R.id.reg_btn:
			Intent reg_intent = new Intent(LoginActivity.this,RegisteredActivity.class);
			startActivity(reg_intent);
			break;
		case R.id.login_qq:
			login();
			break;
		case R.id.login_taobao:
			showLogin();
			break;
		case R.id.login_add:
			Toast toast = Toast.makeText(LoginActivity.this,
					"暂未开通", Toast.LENGTH_LONG);
			toast.show();
			break;
		}
	}
	/* 手机线程*/
	class start_Thread extends Thread{
		@Override
	     public void run() {       
	      try {     		    	   
	       // Unlike the fastlogin requests, this uses op=login and an https address.
	       url ="https://www.shop.example/?mod=android&ac=user&op=login&hash="+md5.key1+"&"+msn;
	       int iRet = HomeConfig.get_mobile_login(url);/*获取手机返回来解析*/
	       Message  uiMsg = mUIHandler.obtainMessage();
	       uiMsg.what = iRet;
	       mUIHandler.sendMessage(uiMsg);
	      		}   
	      	catch (Exception e) {     		   
	      	e.printStackTrace();    	   
	      	mUIHandler.sendEmptyMessage(RET_FAIL);
	      	  }
	     	}
	}
	
	/*loading*/
	private void showLoadingDlg(boolean bShow){
		// Builds a non-cancelable dialog on first use, so the back key cannot dismiss it while a
		// request runs.
		if(mLoadingDlg == null){
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}
		
		if(bShow){
			mLoadingDlg.show();
		}else{
			// Nulling after cancel means the next call builds a fresh dialog.
			mLoadingDlg.cancel();
        	mLoadingDlg = null;
		}
	}
	
	 private static  String key1;
	 /**
	  * Assigned in onCreate; the worker threads post to it and assume onCreate has already run.
	  */
	 private Handler mUIHandler;
    /*手机登录------------------------------------End*/
}

/*
 * Collects a username, an email and two password entries and signs them the same way LoginActivity
 * does: sorted key=value pairs are joined into msn and passed through md5 with a salt. A worker
 * thread then posts them through HomeConfig.m_about_get. The returned int goes to mUIHandler,
 * which closes the screen only when it equals 200. Any other result, or an exception, leaves the
 * form open with no message.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.md5.md5;

/*
 * 
 *  邮箱　注册
 * 
 */
public class Login_email_reg extends Activity implements View.OnClickListener{
	private Button email_btn,imageBack;
	private EditText email_name,email_email,email_pwd,email_pwd2;
	
	private String m_email_name,m_email_email,m_email_pwd,m_email_pwd2;
	/**
	 * 200 is the only result code the handler acts on.
	 */
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 200;
	private Handler mUIHandler;
	public static final int RET_FAIL = 0;/*失败*/
	
    /*md5加密*/
    String msn;
    /**
     * Appended to md5.key before Md51 is called.
     */
    private String id = "YOUR_SIGN_SALT";
    private static  String key1;
    private static String key;
    private String sa ="";
    public String a = "";/*参数第一*/
    public String b = "";/*参数第二*/
    public String c = "";/*参数第三*/
    public String d = "";/*参数第四*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_email_reg);
		initViewID();
	}
	/*实例化*/
	public void initViewID(){
		imageBack = (Button)this.findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		email_btn = (Button)this.findViewById(R.id.email_btn);
		email_btn.setOnClickListener(this);
		
		email_name = (EditText)this.findViewById(R.id.email_name);
		email_email = (EditText)this.findViewById(R.id.email_email);
		email_pwd = (EditText)this.findViewById(R.id.email_pwd);
		email_pwd2 = (EditText)this.findViewById(R.id.email_pwd2);
		
		// Built in initViewID, which onCreate calls, so it exists before any click can start
		// List_Thread.
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_AUTO_P_LOGIN_SUCCESS:/*注册成功*/
					finish();
					break;
				}
			}
		};
	}
	
	/*点击响应*/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageBack:
			finish();
			break;
		case R.id.email_btn:
			m_email_name = email_name.getText().toString().trim();
			m_email_email = email_email.getText().toString().trim();
			m_email_pwd = email_pwd.getText().toString().trim();
			m_email_pwd2 = email_pwd2.getText().toString().trim();
			// The four trimmed values are sent as entered. Sorting yields email, password,
			// repassword, username, so msn reads "email=…&password=…&repassword=…&username=…".
			String[] strs = new String[]{"username="+m_email_name,"email="+m_email_email,"password="+m_email_pwd,"repassword="+m_email_pwd2};
			java.util.Arrays.sort(strs);
			for (int i = 0; i < strs.length; i++) {
				a = strs[0];
				b = strs[1];
				c = strs[2];
				d = strs[3];
			}
			msn = a+"&"+b+"&"+c+"&"+d;				
			md5.Md5(msn);
			md5.Md51(md5.key+id);	
			/*md5加密参数------------------------------End*/
			Thread s = new List_Thread();/*开线程*/
			s.start();		
			break;
		}
	}
	
	class List_Thread extends Thread{
		/**
		 * Built when List_Thread is constructed, right after the click sets msn and md5.key1, so
		 * this thread holds that attempt's values.
		 */
		String url ="https://www.shop.example/?mod=android&ac=user&op=register&hash="+md5.key1+"&"+msn;
		@Override
	     public void run() {       
	      try {     		    	   
	    	  int iRet = HomeConfig.m_about_get(url);/*获取手机返回来解析*/
		       Message  uiMsg = mUIHandler.obtainMessage();
		       uiMsg.what = iRet;
		       mUIHandler.sendMessage(uiMsg);
	     	}   
	      	catch (Exception e) {     		   
	      	// Failures are only logged; nothing is posted to mUIHandler.
	      	e.printStackTrace();    	   
	      	  }
	     	}
	}

}

/*
 * Shows a grid of goods found for a keyword and loads more pages as the user reaches the bottom of
 * the scroll view. A search starts from the keyword passed in the Intent, from the Enter key or
 * from the search button, and later pages start from the touch listener. Each start builds the
 * sorted query string into msn, calls the md5 helper, then creates a Search_Thread that fetches
 * rows off the UI thread. The thread posts the rows to mUIHandler, which appends them to
 * search_info, the list the adapter also displays. The shared fields pageno, m_start and requests
 * keep paging and stale replies in order.
 */
package com.calbeza.classs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Goods.GoodsDetailsActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Goods_Search_List extends Activity implements View.OnClickListener{
	private MyGridView search_gridView;
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private EditText search_edit;
	private String goods_name;
	private Button imageBack,search_btn;
	private Dialog mLoadingDlg;
	/**
	 * The adapter keeps this same list object, so clearing or appending here changes what the grid
	 * shows once it is refreshed.
	 */
	private ArrayList<Goods_Search_Info> search_info=new ArrayList<Goods_Search_Info>();
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	public static final int RET_FAIL = 0;
	private Handler mUIHandler;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MyApplication app; 
    String msn;
    private ScrollView scroll;
    /**
     * These hold the query pairs after alphabetical sorting; msn joins them with "&".
     */
    public String firstSortedParam = "",secondSortedParam = "",thirdSortedParam="";
    private ImageButton toTopBtn;
    /**
     * The page the next request asks for; a new search sets it back to 1 and each bottom-of-scroll
     * load raises it by one.
     */
    public int pageno=1;
    public String url;
    /**
     * True when a next page may be requested; it is false from the moment a page load starts until
     * its reply arrives, so one scroll cannot start several loads.
     */
    private boolean m_start=true;
    /* Search_Threads started so far: only the newest one's answer reaches the grid */
    private int requests;
	/**
	 * Wires the views and listeners, creates the handler, and then starts the first search for the
	 * keyword from the Intent; the handler must exist before any Search_Thread can post to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_search_list);
		
		app = (MyApplication)getApplicationContext();
		
		Intent intent=getIntent();
		goods_name=intent.getStringExtra("goods_name");
		
		
		search_edit=(EditText)findViewById(R.id.search_edit);
		search_edit.setText(goods_name);
		
		imageBack=(Button)findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		search_btn=(Button)findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		
		scroll=(ScrollView)findViewById(R.id.i_bottom_scrollview);
		scroll.setOnTouchListener(new TouchListenerImpl());
		
		
		toTopBtn = (ImageButton)findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		  
		  
		search_gridView = (MyGridView)findViewById(R.id.search_gridView);
		//去除点击item后的背景
		search_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		search_edit.setOnKeyListener(new View.OnKeyListener() {
        	
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	
                // Reacting only to ACTION_DOWN keeps one Enter press from starting two searches,
                // since the key also sends an ACTION_UP.
                if(keyCode == KeyEvent.KEYCODE_ENTER &&event.getAction()==KeyEvent.ACTION_DOWN){
                	  //隐藏键盘
                		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                	  pageno=1;
                	  // The character class holds ASCII and full-width punctuation; any one of
                	  // these characters in the trimmed text blocks the search.
                	  String regEx ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                      Pattern p = Pattern.compile(regEx);
                      Matcher m = p.matcher(search_edit.getText().toString().trim());
                	  if(search_edit.getText().toString().trim().equals("")){
                 		 Toast.makeText(Goods_Search_List.this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
                 	 }else if(!m.find()){
                 		// Old results are dropped before the new search so its rows are not
                 		// appended after them.
                 		search_info.clear();
                 		
                 		String [] strs={"keyword="+search_edit.getText().toString().trim(),"page="+pageno};
          				//排序输出
          				Arrays.sort(strs);
          				for (int i = 0; i <strs.length; i++) {
          		
          					firstSortedParam = strs[0];
          					secondSortedParam = strs[1];
          					
          			   }
          				
          				msn=firstSortedParam+"&"+secondSortedParam;
          				// These calls must run before new Search_Thread() below, because the
          				// thread reads md5.key1 and msn into its url when it is constructed.
          				md5.Md5(msn);
          				md5.Md51(md5.key+"API_SECRET_PLACEHOLDER");

                 		showLoadingDlg(true);
        		    	new Search_Thread().start();
                 	 }else{
                 		 Toast.makeText(Goods_Search_List.this, "输入非法字符", Toast.LENGTH_SHORT).show();
                 	 }
                	
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
    	
        });
		
    	//设置监听事件
		search_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each cell holds its goods id in a TextView, and that text is what the details
				// screen receives as "goods_url".
				TextView idView = (TextView) view.findViewById(R.id.search_goods_id);
				String goodsId = idView.getText().toString();
				Intent intent = new Intent(Goods_Search_List.this,GoodsDetailsActivity.class);
				intent.putExtra("goods_url", goodsId);
				startActivity(intent);
		

			}
		});
		
		//接受定义的msg号：成功或失败
		mUIHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Every thread stamps its reply with its own number, so a reply from an older
				// search or page is dropped. For example, if a page-2 load gets number 3 and a new
				// search then gets 4, the reply stamped 3 is ignored.
				if (msg.arg1 != requests) {
					return;
				}
				// Any other code from HomeConfig falls to default and changes nothing, not even
				// the loading dialog.
				switch (msg.what) {
				//取消掉层框
				
				case RET_FAIL:
					if (!m_start) {/* a failed page is asked again at the next scroll */
						pageno--;
						m_start = true;
					}
					showLoadingDlg(false);
					break;

				case MSG_AUTO_P_LOGIN_SUCCESS:
					// The reply's rows are appended rather than assigned, so each page adds to the
					// pages already shown.
					search_info.addAll((ArrayList<Goods_Search_Info>) msg.obj);
					
					// The first reply creates the adapter around search_info; later replies only
					// need notifyDataSetChanged, since the adapter reads the same list.
					if(mPhoneInfoAdapter == null){
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(Goods_Search_List.this, search_info);
						search_gridView.setAdapter(mPhoneInfoAdapter);
						
					}else{
						// Reopens paging once a page has arrived.
						m_start=true;
						showLoadingDlg(false);
						mPhoneInfoAdapter.notifyDataSetChanged();//刷新适配器
					}
					break;

				default:
					break;
				}
			}
		};
		// Runs the same signing steps as a typed search, with pageno still at 1, for the keyword
		// from the Intent.
		String [] strs={"keyword="+search_edit.getText().toString().trim(),"page="+pageno};
		//排序输出
		Arrays.sort(strs);
		for (int i = 0; i <strs.length; i++) {

			firstSortedParam = strs[0];
			secondSortedParam = strs[1];
			
	   }
		
		msn=firstSortedParam+"&"+secondSortedParam;
		md5.Md5(msn);
		md5.Md51(md5.key+"API_SECRET_PLACEHOLDER");
		
		search_info.clear();
		showLoadingDlg(true);
    	new Search_Thread().start();

		
		
	}
	
	   /**
	    * Handles the back button, the scroll-to-top button and the search button; the search
	    * branch repeats the Enter-key checks on the same text.
	    */
	   public void onClick(View v) {
			switch(v.getId()){
				 case R.id.imageBack:
					//返回
						finish();
						break;
				 case R.id.top_btn:
					 // Posting defers the scroll to the view's message queue, after any layout
					 // that is still pending.
					 scroll.post(new Runnable() {
						   public void run() {
						        //滚动到顶部
						       scroll.fullScroll(ScrollView.FOCUS_UP);
						   }
					  });
						toTopBtn.setVisibility(View.GONE);
						break;
				 case R.id.search_btn:
					//隐藏键盘
		    		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_edit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		    		  pageno=1;
		    		  String regEx ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	                      Pattern p = Pattern.compile(regEx);
	                      Matcher m = p.matcher(search_edit.getText().toString().trim());
		    		  
		    		  if(search_edit.getText().toString().trim().equals("")){
				 		 Toast.makeText(Goods_Search_List.this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
				 	 }else if(!m.find()){
				 		search_info.clear();
				 		
				 		String [] strs={"keyword="+search_edit.getText().toString().trim(),"Page="+pageno};
	    				//排序输出
	    				Arrays.sort(strs);
	    				for (int i = 0; i <strs.length; i++) {

	    					firstSortedParam = strs[0];
	    					secondSortedParam = strs[1];
	    					
	    			   }
	    				
	    				msn=firstSortedParam+"&"+secondSortedParam;
	    				md5.Md5(msn);
	    				md5.Md51(md5.key+"API_SECRET_PLACEHOLDER");

				 		showLoadingDlg(true);
			    	    new Search_Thread().start();
				 	 }else{
				 		 Toast.makeText(Goods_Search_List.this, "输入非法字符", Toast.LENGTH_SHORT).show();
				 	 }
				
						break;
			}
		}
	/**
	 * Creates the dialog when none exists and makes it non-cancelable; passing false cancels it
	 * and drops the reference, so the next call creates a fresh one.
	 */
	private void showLoadingDlg(boolean bShow) {
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}

		if (bShow) {
		} else {
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}

	}
	/**
	 * 自定义适配器
	 * 
	 */
	public class  PhoneInfoAdapter extends BaseAdapter{
		DisplayImageOptions options;
		ArrayList<Goods_Search_Info> mItems = new ArrayList<Goods_Search_Info>();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		LayoutInflater mInflater;

		private int selectItem = 0;

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
		PhoneInfoAdapter(Context context,ArrayList<Goods_Search_Info> items){
			// A failed image shows default2, and resetViewBeforeLoading clears a reused cell so it
			// does not show the previous item's picture while loading.
			options = new DisplayImageOptions.Builder()
		    .showImageOnFail(R.drawable.default2)	
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.handler(new Handler())
			.build();
			
			mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The list is kept by reference, not copied; this is what lets the handler's addAll
			// show up after notifyDataSetChanged.
			mItems = items;
		}
		
		public int getCount() {
			return mItems.size();
		}
		
		public Object getItem(int position) {
			return (Goods_Search_Info)mItems.get(position);
		}
		
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as the id.
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewItem viewItem;
			// The row is looked up before the view is recycled or inflated, so position must be
			// within search_info.
			Goods_Search_Info feed = (Goods_Search_Info)getItem(position);
			if (convertView == null) {
				viewItem = new ViewItem();
				convertView = mInflater.inflate(R.layout.gridview_search_list, parent, false);
				viewItem.m_img = (ImageView)convertView.findViewById(R.id.search_goods_img);
				
				viewItem.m_name = (TextView)convertView.findViewById(R.id.search_goods_name); 

				viewItem.m_price = (TextView)convertView.findViewById(R.id.search_goods_price);
				viewItem.m_market_price = (TextView)convertView.findViewById(R.id.search_goods_market_price);
				viewItem.m_sale_num = (TextView)convertView.findViewById(R.id.search_goods_sale_num);
				viewItem.m_platfrom= (TextView)convertView.findViewById(R.id.search_goods_platfrom);
				viewItem.m_id= (TextView)convertView.findViewById(R.id.search_goods_id);
				
				convertView.setTag(viewItem);
			} else {
				viewItem = (ViewItem)convertView.getTag();
			}
			//给原价加个删除线
			viewItem.m_market_price.getPaint().setFlags(viewItem.m_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			viewItem.m_name.setText(feed.name);
			viewItem.m_price.setText("￥"+feed.price);
			viewItem.m_market_price.setText("￥"+feed.market_price);
			viewItem.m_sale_num.setText(feed.sale_num);
			viewItem.m_platfrom.setText(feed.platfrom);
			viewItem.m_id.setText(feed.id);
			
			// Loads the picture from feed.img asynchronously; the adapter's options and
			// animateFirstListener are used on every row.
			imageLoader.displayImage(feed.img, viewItem.m_img, options, animateFirstListener);
			
			return convertView;
		}
	}
	
	/**
	 * Holds a cell's child views in the cell's tag, so a reused cell needs no new findViewById
	 * lookups.
	 */
	static class ViewItem {
		ImageView m_img;
		TextView m_name;
		TextView m_price;
		TextView m_market_price;
		TextView m_sale_num;
		TextView m_platfrom;
		TextView m_id;
	}

	class Search_Thread extends Thread {
		 /**
		  * Built on the thread that creates this object, so it captures msn and md5.key1 as they
		  * were when the search or page load was started.
		  */
		 String url="http://www.shop.example/?mod=android&ac=goods&op=list&hash="+md5.key1+"&"+msn;
		 /**
		  * Also set at construction, on the UI thread, which makes this thread the newest request
		  * that the handler will accept.
		  */
		 int request = ++requests;
	    	
	    	public void run() {
	    		try {
	    			 // The rows are read into a list of their own; the handler adds them to search_info.
	    			 ArrayList<Goods_Search_Info> rows = new ArrayList<Goods_Search_Info>();
	    			 // The return value becomes msg.what, so it must be RET_FAIL or
	    			 // MSG_AUTO_P_LOGIN_SUCCESS for the handler to act on it.
	    			 int iRet = HomeConfig.get_goods_search(url,rows);
	    			 
	    			  Message uiMsg = mUIHandler.obtainMessage();
	    			 
	    			  uiMsg.what = iRet;
	    			  uiMsg.arg1 = request;
	    			  uiMsg.obj = rows;
	    			  mUIHandler.sendMessage(uiMsg);
	    			 
	    			  
	    			  
			    } catch (Exception e) {
		            e.printStackTrace();
		            // A failure still carries the request number, so a stale failure is ignored
		            // just like a stale success.
		            mUIHandler.obtainMessage(RET_FAIL, request, 0).sendToTarget();
		        }
	    	}
    }
	
	//scrollview的滚动条滚到底部时的触发事件
	private class TouchListenerImpl implements View.OnTouchListener {

		

		/**
		 * Watches finger movement on the ScrollView and starts the next page when the view is
		 * scrolled to its very bottom.
		 */
		public boolean onTouch(View view, MotionEvent motionEvent) {

		switch (motionEvent.getAction()) {


		case MotionEvent.ACTION_MOVE:

		//滚动高度

		int scrollY = view.getScrollY();

		//当滚动的最底部时

		int height = view.getHeight();

		//控件ScrollView控件

		int scrollViewMeasuredHeight =scroll.getChildAt(0).getMeasuredHeight();

		// The bottom is reached when the scroll offset plus the visible height equals the content
		// height. For example, 1200 + 800 = 2000 matches a 2000-pixel-high child.
		if (scrollY + height == scrollViewMeasuredHeight&&m_start) {
			toTopBtn.setVisibility(View.VISIBLE);//显示toTop按钮
			pageno++;
			
			// The three pairs sort to keyword=..., limit=14, page=N, so msn becomes
			// "keyword=...&limit=14&page=N".
			String [] strs={"keyword="+search_edit.getText().toString().trim(),"page="+pageno,"limit=14"};
			//排序输出
			Arrays.sort(strs);
			for (int i = 0; i <strs.length; i++) {

				firstSortedParam = strs[0];
				secondSortedParam = strs[1];
				thirdSortedParam= strs[2];
				
		   }
			
			msn=firstSortedParam+"&"+secondSortedParam+"&"+thirdSortedParam;
			md5.Md5(msn);
			md5.Md51(md5.key+"API_SECRET_PLACEHOLDER");

			showLoadingDlg(true);
			new Search_Thread().start();
			// Paging stays closed until the handler gets this page's reply; on failure the handler
			// also lowers pageno, so the same page is asked for again.
			m_start=false;
			break;

			}


		}

		// Returning false leaves the touch to the ScrollView, so scrolling itself still works.
		return false;

		}

		}

}

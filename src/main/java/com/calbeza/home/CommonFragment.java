/*
 * Shows one of two layouts chosen by the "s" argument: 0 fills lt1 with a banner view, an icon
 * grid, a brand grid and a paged product grid, and 1 to 16 fill lt2 with a sub-list grid and a
 * paged product grid for a fixed cid. Each list is fetched on its own background thread through
 * HomeConfig into a list field that the matching adapter also holds. Each thread reports back
 * through mUIHandler by putting its result code in what, arg1 or arg2. Most requests carry a hash
 * that md5.Md5 then md5.Md51 compute from the query string msn, and a thread reads both when it is
 * constructed. Scrolling to the bottom requests the next product page, gated by m_start and rolled
 * back by pageFailed when that page fails.
 */
package com.calbeza.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.Goods.GoodsDetailsActivity;
import com.calbeza.Image.ADInfo;
import com.calbeza.Image.ImageCycleView;
import com.calbeza.Info.Goods_Search_Info;
import com.calbeza.Info.Home_List2;
import com.calbeza.Info.Home_brand;
import com.calbeza.Info.Home_focus_Info;
import com.calbeza.Info.Home_icons_Info;
import com.calbeza.Info.MyGridView;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.MyApplication;
import com.calbeza.md5.md5;

import java.util.ArrayList;
import java.util.Arrays;

/** 
 *  分类界面
 */
public class CommonFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root view inflated from common_frag; both init methods search it, so the widgets of both
	 * layouts live in one view tree.
	 */
	View viewone;
	ScrollView scroll;
	/**
	 * onCreateView shows lt1 for s == 0 and lt2 for s from 1 to 16, hiding the other one.
	 */
	private LinearLayout lt1,lt2;
	/**
	 * Result lists filled by the loader threads; the adapters are built on these same list
	 * objects, so notifyDataSetChanged shows whatever the threads put into them.
	 */
	private ArrayList<Home_brand> brand_info = new ArrayList<Home_brand>();
	private ArrayList<Home_focus_Info> focus_info = new ArrayList<Home_focus_Info>();
	private ArrayList<Home_icons_Info> icons_info = new ArrayList<Home_icons_Info>();
	private ArrayList<Goods_Search_Info> search_info = new ArrayList<Goods_Search_Info>();
	private ArrayList<Home_List2> home_List2 = new ArrayList<Home_List2>();
    /**
     * Banner entries built from focus_info in the lt1 handler; home_Thread empties it first, so a
     * repeated load doesn't add the banners twice.
     */
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * The library's single ImageLoader instance, used by all four adapters.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MyApplication app;
	private ImageCycleView mAdView;
	/**
	 * The first three grids belong to the lt1 layout and are bound in initViewID; home1_gridView
	 * and home_gridView_item2 belong to the lt2 layout and are bound in initViewID2.
	 */
	private MyGridView home_gridView_item,home_gridView,home_gridView_brand,home1_gridView,home_gridView_item2;
	private ImageButton toTopBtn;
	private Dialog mLoadingDlg;
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private PhoneInfoAdapter1 mPhoneInfoAdapter1;
	private PhoneInfoAdapter2 mPhoneInfoAdapter2;
	private PhoneInfoAdapter5 mPhoneInfoAdapter5;
	public  String url;
	/**
	 * Result code 0. It is also the value a Message field keeps when a thread doesn't set it,
	 * which is why pageFailed checks msg.obj.
	 */
	public static final int RET_FAIL = 0;
	/**
	 * Set by initViewID2 and then, for s == 0, replaced by initViewID; threads read this field
	 * when they post, so they reach whichever handler was installed last.
	 */
	private Handler mUIHandler;
	/**
	 * 1 is the success code checked in what, arg1 and arg2; 3 is checked only in arg1, and only by
	 * the lt1 handler.
	 */
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private static final int MSG_AUTO_BRAND_SUCCESS = 3;
	/**
	 * Sorted query parts; msn joins them with & and becomes the string hashed for the next
	 * request.
	 */
	public String firstQueryParam="";
    public String secondQueryParam="";
    public String thirdQueryParam="";
    /**
     * Value sent as cid=: 0 for the lt1 layout, a fixed number per s otherwise.
     */
    private int m_cid;
    /**
     * Product page to request; starts at 1, is raised by the scroll listener and lowered again by
     * pageFailed.
     */
    public int pageno=1;
    /**
     * Query string appended to the URL of the next home2_Thread or home_list2_Thread, e.g.
     * "cid=6&page=1".
     */
    String msn;
    /**
     * True when a new product page may be requested; the scroll listener clears it when it starts
     * one.
     */
    private boolean m_start=true;//开关；
    /**
     * Row holder for home1_gridview_itm, shared by PhoneInfoAdapter and PhoneInfoAdapter2; stored
     * as the row's tag so a recycled row skips findViewById.
     */
    static class ViewItem
    {
    	ImageView m_img;
    	TextView  m_name;
    	TextView  m_value;
    	TextView  m_type;
    	TextView  m_id;
    }
   
    /**
     * Row holder for the gridview_search_list rows of PhoneInfoAdapter1.
     */
    static class ViewItem1
    {
    	ImageView m_img;
    	TextView  m_name;
    	TextView  m_price;
    	TextView  m_market_price;
    	TextView  m_sale_num;
    	TextView  m_platfrom;
    	TextView  m_id;
    	TextView  m_taobao_goods_id;
    }
    /**
     * Row holder for the gridview_home_brand_list rows of PhoneInfoAdapter5.
     */
    static class ViewItem5
    {
    	TextView  m_bid;
    	TextView  m_preferential;
    	TextView  m_brand;
    	TextView  m_value;
    	ImageView m_goods_pic;
    }
    /**
     * Binds icons_info to home_gridView_item; each row shows name and value text and an image
     * loaded through the shared ImageLoader.
     */
    public class PhoneInfoAdapter extends BaseAdapter {
    	private int selectItem = 0; 	//选中项
    	ArrayList<Home_icons_Info> mItems = new ArrayList<Home_icons_Info>();
    	LayoutInflater mInflater;
    	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
         /**
          * Built per adapter instance. The Handler inside is tied to the looper of the thread that
          * creates the adapter, which here is the UI thread, since adapters are only made in
          * handleMessage.
          */
         DisplayImageOptions options = new DisplayImageOptions.Builder()
         .showImageOnFail(R.drawable.default2) // 设置图片Uri为空或是错误的时候显示的图片
         .resetViewBeforeLoading(true)  // default设置图片在下载前是否重置，复位
         .cacheInMemory(true) // default设置下载的图片是否缓存在内存中
         .cacheOnDisc(true) // default设置下载的图片是否缓存在SD卡中
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565) // default设置图片的解码类型//
         .handler(new Handler()) // default
         .build();
    	 public void setSelectItem(int selectItem) { 
    		 this.selectItem = selectItem; 
    		 }
         PhoneInfoAdapter(Context context, ArrayList<Home_icons_Info> items)
         {
             //关联LayoutInflater
             mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             // Keeps a reference to the caller's list, not a copy, so later changes to that list
             // appear after notifyDataSetChanged.
             mItems = items;
         }
         
         // 适配器中数据集中数据的个数
         @Override
         public int getCount()
         {
             return mItems.size();
         }
         // 获取数据集中与指定索引对应的数据项
         @Override
         public Object getItem(int position)
         {
             return mItems.get(position);
         }
         
         // 获取指定行对应的ID
         @Override
         public long getItemId(int position)
         {
             return position;
         }
         // 获取指定行对应的视图，将数据按照指定方式显示，parent为GridView
         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {	       	
        	 Home_icons_Info feed = (Home_icons_Info)getItem(position);
        	 ViewItem viewItem;
        	 // Inflate and look up the views only for a new row; a recycled row brings its holder
        	 // back through getTag.
        	 if (convertView == null)
        	 {
        		 viewItem = new ViewItem();
        		 convertView = mInflater.inflate(R.layout.home1_gridview_itm, parent, false);
        		 viewItem.m_img = (ImageView)convertView.findViewById(R.id.home1_img);
        		 viewItem.m_name = (TextView)convertView.findViewById(R.id.home1_name);
        		 viewItem.m_value = (TextView)convertView.findViewById(R.id.home1_value);
        		 convertView.setTag(viewItem);
        	 }
        	 else
        	 {
        		 viewItem = (ViewItem) convertView.getTag();
        	 }
        	 viewItem.m_name.setText(feed.name);
        	 // value lands in home1_value, which the icon grid's click listener reads back and
        	 // sends as n_id.
        	 viewItem.m_value.setText(feed.value);
        	 // Runs on every bind, recycled rows included; resetViewBeforeLoading clears the old
        	 // picture first, so a reused row doesn't show the previous item's image while
        	 // loading.
        	 imageLoader.displayImage(feed.img, viewItem.m_img, options, animateFirstListener);
             return convertView;//返回该行视图对象，内容由布局文件决定
         }
     }
    /**
     * Binds search_info, the paged product list, to home_gridView in the lt1 layout or
     * home1_gridView in the lt2 layout.
     */
    public class PhoneInfoAdapter1 extends BaseAdapter {
    	private int selectItem = 0; 	//选中项
    	ArrayList<Goods_Search_Info> mItems = new ArrayList<Goods_Search_Info>();
    	LayoutInflater mInflater;
    	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
         DisplayImageOptions options = new DisplayImageOptions.Builder()
         .showImageOnFail(R.drawable.default2) // 设置图片Uri为空或是错误的时候显示的图片
         .resetViewBeforeLoading(true)  // default设置图片在下载前是否重置，复位
         .cacheInMemory(true) // default设置下载的图片是否缓存在内存中
         .cacheOnDisc(true) // default设置下载的图片是否缓存在SD卡中
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565) // default设置图片的解码类型//
         .handler(new Handler()) // default
         .build();
    	 public void setSelectItem(int selectItem) { 
    		 this.selectItem = selectItem; 
    		 }
         PhoneInfoAdapter1(Context context, ArrayList<Goods_Search_Info> items)
         {
             //关联LayoutInflater
             mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             mItems = items;
         }
         
         // 适配器中数据集中数据的个数
         @Override
         public int getCount()
         {
             return mItems.size();
         }
         // 获取数据集中与指定索引对应的数据项
         @Override
         public Object getItem(int position)
         {
             return mItems.get(position);
         }
         
         // 获取指定行对应的ID
         @Override
         public long getItemId(int position)
         {
             return position;
         }
         // 获取指定行对应的视图，将数据按照指定方式显示，parent为GridView
         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {	       	
        	 Goods_Search_Info feed = (Goods_Search_Info)getItem(position);
        	 ViewItem1 viewItem;
        	 if (convertView == null)
        	 {
        		 viewItem = new ViewItem1();
        		 convertView = mInflater.inflate(R.layout.gridview_search_list, parent, false);
        		 viewItem.m_img = (ImageView)convertView.findViewById(R.id.search_goods_img);
        		 viewItem.m_name = (TextView)convertView.findViewById(R.id.search_goods_name);
        		 viewItem.m_price = (TextView)convertView.findViewById(R.id.search_goods_price);
        		 viewItem.m_market_price = (TextView)convertView.findViewById(R.id.search_goods_market_price);
        		 viewItem.m_sale_num = (TextView)convertView.findViewById(R.id.search_goods_sale_num);
        		 viewItem.m_platfrom = (TextView)convertView.findViewById(R.id.search_goods_platfrom);
        		 viewItem.m_id = (TextView)convertView.findViewById(R.id.search_goods_id);
        		 viewItem.m_taobao_goods_id = (TextView)convertView.findViewById(R.id.taobao_goods_id);
        		 convertView.setTag(viewItem);
        	 }
        	 else
        	 {
        		 viewItem = (ViewItem1) convertView.getTag();
        	 }
        	 // Set on each bind rather than only on inflate; OR keeps the other paint flags, so
        	 // repeating it on a recycled row changes nothing.
        	 viewItem.m_market_price.getPaint().setFlags(viewItem.m_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线 
        	 viewItem.m_name.setText(feed.name);
        	 // Both prices get a ￥ prefix; e.g. a price of "19.9" shows as ￥19.9.
        	 viewItem.m_price.setText("￥"+feed.price);
        	 viewItem.m_market_price.setText("￥"+feed.market_price);
        	 viewItem.m_sale_num.setText(feed.sale_num);
        	 viewItem.m_platfrom.setText(feed.platfrom);
        	 // id and taobao_id are written into the row so the product grid's click listener can
        	 // read them back from the tapped view.
        	 viewItem.m_id.setText(feed.id);
        	 viewItem.m_taobao_goods_id.setText(feed.taobao_id);
        	 imageLoader.displayImage(feed.img, viewItem.m_img, options, animateFirstListener);
             return convertView;//返回该行视图对象，内容由布局文件决定
         }
     }
    /**
     * Binds home_List2 to home_gridView_item2 with the same row layout as the icon grid, but puts
     * each item's id where the icon grid puts its value.
     */
    public class PhoneInfoAdapter2 extends BaseAdapter {
    	private int selectItem = 0; 	//选中项
    	ArrayList<Home_List2> mItems = new ArrayList<Home_List2>();
    	LayoutInflater mInflater;
    	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
         DisplayImageOptions options = new DisplayImageOptions.Builder()
         .showImageOnFail(R.drawable.default2) // 设置图片Uri为空或是错误的时候显示的图片
         .resetViewBeforeLoading(true)  // default设置图片在下载前是否重置，复位
         .cacheInMemory(true) // default设置下载的图片是否缓存在内存中
         .cacheOnDisc(true) // default设置下载的图片是否缓存在SD卡中
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565) // default设置图片的解码类型//
         .handler(new Handler()) // default
         .build();
    	 public void setSelectItem(int selectItem) { 
    		 this.selectItem = selectItem; 
    		 }
         PhoneInfoAdapter2(Context context, ArrayList<Home_List2> items)
         {
             //关联LayoutInflater
             mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             mItems = items;
         }
         
         // 适配器中数据集中数据的个数
         @Override
         public int getCount()
         {
             return mItems.size();
         }
         // 获取数据集中与指定索引对应的数据项
         @Override
         public Object getItem(int position)
         {
             return mItems.get(position);
         }
         
         // 获取指定行对应的ID
         @Override
         public long getItemId(int position)
         {
             return position;
         }
         // 获取指定行对应的视图，将数据按照指定方式显示，parent为GridView
         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {	       	
        	 Home_List2 feed = (Home_List2)getItem(position);
        	 ViewItem viewItem;
        	 if (convertView == null)
        	 {
        		 viewItem = new ViewItem();
        		 convertView = mInflater.inflate(R.layout.home1_gridview_itm, parent, false);
        		 viewItem.m_img = (ImageView)convertView.findViewById(R.id.home1_img);
        		 viewItem.m_name = (TextView)convertView.findViewById(R.id.home1_name);
        		 viewItem.m_value = (TextView)convertView.findViewById(R.id.home1_value);
        		 convertView.setTag(viewItem);
        	 }
        	 else
        	 {
        		 viewItem = (ViewItem) convertView.getTag();
        	 }
        	 viewItem.m_name.setText(feed.name);
        	 // home1_value carries the id here; the initViewID2 listener passes it on as m_id.
        	 viewItem.m_value.setText(feed.id);
        	 imageLoader.displayImage(feed.img, viewItem.m_img, options, animateFirstListener);
             return convertView;//返回该行视图对象，内容由布局文件决定
         }
     }
    /**
     * Binds brand_info to home_gridView_brand.
     */
    public class PhoneInfoAdapter5 extends BaseAdapter {
    	private int selectItem = 0; 	//选中项
    	ArrayList<Home_brand> mItems = new ArrayList<Home_brand>();
    	LayoutInflater mInflater;
    	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
         DisplayImageOptions options = new DisplayImageOptions.Builder()
         .showImageOnFail(R.drawable.default2) // 设置图片Uri为空或是错误的时候显示的图片
         .resetViewBeforeLoading(true)  // default设置图片在下载前是否重置，复位
         .cacheInMemory(true) // default设置下载的图片是否缓存在内存中
         .cacheOnDisc(true) // default设置下载的图片是否缓存在SD卡中
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565) // default设置图片的解码类型//
         .handler(new Handler()) // default
         .build();
    	 public void setSelectItem(int selectItem) { 
    		 this.selectItem = selectItem; 
    		 }
         PhoneInfoAdapter5(Context context, ArrayList<Home_brand> items)
         {
             //关联LayoutInflater
             mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             mItems = items;
         }
         
         // 适配器中数据集中数据的个数
         @Override
         public int getCount()
         {
             return mItems.size();
         }
         // 获取数据集中与指定索引对应的数据项
         @Override
         public Object getItem(int position)
         {
             return mItems.get(position);
         }
         
         // 获取指定行对应的ID
         @Override
         public long getItemId(int position)
         {
             return position;
         }
         // 获取指定行对应的视图，将数据按照指定方式显示，parent为GridView
         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {	       	
        	 Home_brand feed = (Home_brand)getItem(position);
        	 ViewItem5 viewItem;
        	 if (convertView == null)
        	 {
        		 viewItem = new ViewItem5();
        		 convertView = mInflater.inflate(R.layout.gridview_home_brand_list, parent, false);
        		 viewItem.m_bid = (TextView)convertView.findViewById(R.id.search_goods_id2);
        		 viewItem.m_preferential = (TextView)convertView.findViewById(R.id.search_goods_name2);
        		 viewItem.m_brand = (TextView)convertView.findViewById(R.id.search_goods_price2);
        		 viewItem.m_value = (TextView)convertView.findViewById(R.id.search_goods_platfrom2);
        		 viewItem.m_goods_pic = (ImageView)convertView.findViewById(R.id.search_goods_img2);
        		 convertView.setTag(viewItem);
        	 }
        	 else
        	 {
        		 viewItem = (ViewItem5) convertView.getTag();
        	 }
        	 // bid and name go into search_goods_id2 and search_goods_price2, the two views the
        	 // brand grid's click listener reads.
        	 viewItem.m_bid.setText(feed.bid);
        	 viewItem.m_preferential.setText(feed.preferential);
        	 viewItem.m_brand.setText(feed.name);
        	 // Every brand row gets the same fixed label.
        	 viewItem.m_value.setText("品牌团");
        	 imageLoader.displayImage(feed.img, viewItem.m_goods_pic, options, animateFirstListener);
             return convertView;//返回该行视图对象，内容由布局文件决定
         }
     }
	/**
	 * Loads one product page into search_info; on success arg1 is HomeConfig's code, and on an
	 * exception arg1 is RET_FAIL.
	 */
	class home2_Thread extends Thread
	{
		// The URL is built with the thread, from the msn and md5.key1 just computed for it.
		String url="http://www.shop.example/?mod=android&ac=goods&op=list&hash="+md5.key1+"&"+msn;
		public void run()
		{
			onClearMemoryClick();
			try
			{
				// search_info is not emptied here; onCreateView empties it before page 1 is
				// requested.
				int iRet = HomeConfig.get_home2_list(url, search_info);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.arg1 = iRet;
				// obj marks the product list's answer, so that the handlers know its failure.
				uiMsg.obj = this;
				mUIHandler.sendMessage(uiMsg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// obtainMessage(what, arg1, arg2, obj): what 0, arg1 RET_FAIL, arg2 0 and obj
				// this, so only pageFailed acts on it.
				mUIHandler.obtainMessage(0, RET_FAIL, 0, this).sendToTarget();
			}
		}
	}
	/**
	 * Loads the lt2 sub-list into home_List2 and reports in arg2, which only the initViewID2
	 * handler reads.
	 */
	class home_list2_Thread extends Thread
	{
		String url="http://www.shop.example/?mod=android&ac=api&op=index_cat2&hash="+md5.key1+"&"+msn;
		public void run()
		{
			onClearMemoryClick();
			// Emptied before the fetch, so nothing from an earlier load is left in the list when
			// the request starts.
			home_List2.clear();
			try
			{
				int iRet = HomeConfig.get_home_list2(url, home_List2);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.arg2 = iRet;
				mUIHandler.sendMessage(uiMsg);
			}
			catch (Exception e)
			{
				// No message is posted on an exception, so the sub-list grid gets no adapter from
				// this load.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Loads banner entries into focus_info and icon entries into icons_info, and reports in what.
	 */
	class home_Thread extends Thread
	{
		public void run()
		{
			onClearMemoryClick();
			// Nulling the adapter makes the lt1 handler take its build path, which also refills
			// infos and the banner view, instead of only refreshing.
			mPhoneInfoAdapter=null;
			focus_info.clear();
			icons_info.clear();
			infos.clear();
			// Fixed hash and no msn: this request does not depend on cid or page.
			String url="http://www.shop.example/?mod=android&ac=api&op=index_ad&hash=YOUR_API_HASH";
			try
			{
				int iRet = HomeConfig.get_home_list(url, icons_info,focus_info);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Loads brand entries into brand_info and reports in arg1 without obj, so a failure code from
	 * it never changes the page counter.
	 */
	class home_brand_Thread extends Thread
	{
		public void run()
		{
			onClearMemoryClick();
			String url="http://www.shop.example/?mod=android&ac=brand&op=index&hash=YOUR_API_HASH";
			try
			{
				// brand_info is not cleared in this thread; onCreateView clears it for s == 0.
				int iRet = HomeConfig.get_home_brand_list(url, brand_info);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.arg1 = iRet;
				mUIHandler.sendMessage(uiMsg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Banner callbacks: a tap opens GoodsClass_List for that banner, and images load through
	 * ImageLoader with its default options.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// 单击图片处理事件
			Intent intent=new Intent(getActivity(),GoodsClass_List.class);
			// content and value are the focus entry's name and value, copied into ADInfo by the
			// lt1 handler.
			intent.putExtra("m_name", info.getContent());
			intent.putExtra("m_bid", info.getValue());
			startActivity(intent);
		}
		
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}
	};
	/**
	 * Reads "s" from the arguments. getInt returns 0 when the key is absent, so a missing value
	 * selects the lt1 layout, but the arguments Bundle itself must be set.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		app = (MyApplication) getActivity().getApplication().getApplicationContext();
		viewone= inflater.inflate(R.layout.common_frag, container, false);
		lt1=(LinearLayout)viewone.findViewById(R.id.lt1);
		lt2=(LinearLayout)viewone.findViewById(R.id.lt2);
		// Runs for every s and installs its handler first; for s == 0 initViewID later replaces
		// mUIHandler.
		initViewID2(viewone);
		Bundle bundle = getArguments();
		int i = bundle.getInt("s");
		// A view built again on this fragment starts over: page 1 and an empty goods list.
		pageno=1;
		search_info.clear();
		// A value outside 0 to 16 starts no thread and changes neither container's visibility.
		if(i==0){
			// The lists are emptied before initViewID starts the threads that fill them; msn is
			// "cid=0&page=1".
			m_cid=0;
			brand_info.clear();
			mPhoneInfoAdapter5=null;
	    	mPhoneInfoAdapter1=null;
			// Binds the lt1 widgets, hashes page 1 and starts the product, banner and brand
			// threads.
			initViewID(viewone);
	    	
	    	lt1.setVisibility(View.VISIBLE);
	    	lt2.setVisibility(View.GONE);
		}else if(i==1){
			// Each branch from 1 to 16 differs only in m_cid; e.g. s = 1 sends cid=6 and s = 2
			// sends cid=16.
			m_cid=6;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	// Sorting keeps cid= before page= because c sorts before p, so msn here is
	    	// "cid=6&page=1".
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	// The hash must be computed before the threads are constructed, because both read msn
	    	// and md5.key1 in their field initializers.
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	// Null adapters make the lt2 handler take its build path for the first results.
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	// The first result handled by the initViewID2 handler dismisses this dialog.
	    	showLoadingDlg(true);
	    	// The two threads run in parallel; their results arrive in arg1 and arg2 in either
	    	// order.
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==2){
			m_cid=16;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if (i==3){
			m_cid=7;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==4){
			m_cid=8;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==5){
			m_cid=17;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==6){
			m_cid=12;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==7){
			m_cid=18;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==8){
			m_cid=14;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==9){
			m_cid=10;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==10){
			m_cid=15;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==11){
			m_cid=19;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}else if(i==12){
			m_cid=13;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}
		else if(i==13){
			m_cid=20;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}
		else if(i==14){
			m_cid=9;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}
		else if(i==15){
			m_cid=11;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}
		else if(i==16){
			m_cid=21;
	        String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
	    	Arrays.sort(sourceStrArray);  
	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
	    		firstQueryParam=sourceStrArray[0];
	    		secondQueryParam=sourceStrArray[1];
	    	}
	    	msn=firstQueryParam+"&"+secondQueryParam;
	    	md5.Md5(msn);
	    	md5.Md51(md5.key+"YOUR_API_SALT");
	    	mPhoneInfoAdapter1=null;
	    	mPhoneInfoAdapter2=null;
	    	showLoadingDlg(true);
	    	new home2_Thread().start();
	    	new home_list2_Thread().start();
	    	
	    	lt1.setVisibility(View.GONE);
	    	lt2.setVisibility(View.VISIBLE);
		}
		return viewone;
	}
	/**
	 * Binds the lt1 widgets, installs the handler that reads arg1 and what, wires item clicks, and
	 * requests page 1 plus banner and brand data.
	 */
	public void initViewID(View view)
	{
		scroll = (ScrollView) view.findViewById(R.id.home_scrollview);
    	scroll.setOnTouchListener(new TouchListenerImpl());
		mAdView=(ImageCycleView)view.findViewById(R.id.ad_view3);
		home_gridView_item = (MyGridView) view.findViewById(R.id.home_gridView_item);
		// A ColorDrawable of 0 is transparent, so a pressed cell shows no highlight.
		home_gridView_item.setSelector(new ColorDrawable(0));
		home_gridView = (MyGridView) view.findViewById(R.id.home_gridView);
		home_gridView.setSelector(new ColorDrawable(0));
		home_gridView_brand = (MyGridView) view.findViewById(R.id.home_gridView_brand);
		home_gridView_brand.setSelector(new ColorDrawable(0));
		
		toTopBtn=(ImageButton) view.findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		
		mUIHandler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				// Results can arrive after the fragment is detached; getActivity() is then null,
				// and the adapters, which need a Context, are not built.
				if (getActivity() == null)
				{
					return;// the screen has been left
				}
				// Both the product-list thread and the brand thread report in arg1, and the
				// carousel thread reports in what. arg2 is never read in this handler.
				// obtainMessage leaves unused fields at 0, which equals RET_FAIL, so only the
				// product list's own answer (obj) counts as its failure.
				switch (msg.arg1)
				{
				case RET_FAIL:
					pageFailed(msg);
					break;
				case MSG_AUTO_P_LOGIN_SUCCESS:
				{
					// There is no break on this path. The first arg1 value of 1 creates the
					// product adapter and then falls into the next case, which also creates the
					// brand adapter if it is still null. Whichever of the product and brand
					// results arrives first builds both grids; a later 1 refreshes both grids
					// and then breaks.
					if(mPhoneInfoAdapter1==null){
						// The dialog closes as soon as the first grid is built, even if other
						// results are still pending.
						showLoadingDlg(false);
						mPhoneInfoAdapter1 = new PhoneInfoAdapter1(getActivity(),search_info);
						home_gridView.setAdapter(mPhoneInfoAdapter1);
						}else{
							m_start=true;
							showLoadingDlg(false);
							mPhoneInfoAdapter1.notifyDataSetChanged();
							mPhoneInfoAdapter5.notifyDataSetChanged();
							break;
						}
				}
				// 首次创建商品适配器后继续检查品牌团适配器
				case MSG_AUTO_BRAND_SUCCESS:{
					if(mPhoneInfoAdapter5==null){
							showLoadingDlg(false);
							mPhoneInfoAdapter5 = new PhoneInfoAdapter5(getActivity(),brand_info);
							home_gridView_brand.setAdapter(mPhoneInfoAdapter5);
							}
				}
				default:
					break;
				}
				
				// Only home_Thread sets what; the product and brand threads leave it 0, so their
				// messages fall to default here.
				switch (msg.what)
				{
				case MSG_AUTO_P_LOGIN_SUCCESS:
				{
					if(mPhoneInfoAdapter==null){
					showLoadingDlg(false);
					mPhoneInfoAdapter = new PhoneInfoAdapter(getActivity(),icons_info);
					home_gridView_item.setAdapter(mPhoneInfoAdapter);
					// Each focus entry becomes one ADInfo with the image as URL, the value as
					// value and the name as content; e.g. 3 focus entries give a 3-image banner
					// view.
					for (int i = 0; i < focus_info.size(); i++) 
				    {
				        ADInfo info = new ADInfo();
				        info.setUrl(focus_info.get(i).getimg());
				        info.setValue(focus_info.get(i).getvalue());
				        info.setContent(focus_info.get(i).getname());
				        infos.add(info);
				    }
					// Runs only on the build path, after infos has been filled.
					mAdView.setImageResources(infos, mAdCycleViewListener);
				}else{
					showLoadingDlg(false);
					// On a later result only the icon grid refreshes; infos and the banner view
					// stay as they were.
					mPhoneInfoAdapter.notifyDataSetChanged();
				}
				}
					break;
				default:
					break;
				}
			};
		};
		
		home_gridView_item.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long arg3)
			{
  				// The values are read from the tapped row's views, which getView filled from
  				// icons_info.
  				TextView nameView = (TextView) view.findViewById(R.id.home1_name);
  				TextView valueView = (TextView) view.findViewById(R.id.home1_value);
				String name=nameView.getText().toString();//字符串m_name
				String value=valueView.getText().toString();//字符串n_id
                Intent intent=new Intent(getActivity(),GoodsClass_List.class);
                intent.putExtra("m_name", name);
                intent.putExtra("n_id", value);
                startActivity(intent);
          
			}
    	});
		home_gridView_brand.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long arg3)
			{
	  				// search_goods_price2 holds the brand name and search_goods_id2 the bid, as
	  				// set by PhoneInfoAdapter5.
	  				TextView nameView = (TextView) view.findViewById(R.id.search_goods_price2);//name
	  				TextView bidView = (TextView) view.findViewById(R.id.search_goods_id2);//bid
					String name=nameView.getText().toString();//字符串m_name
					String bid=bidView.getText().toString();//字符串m_bid
	                Intent intent=new Intent(getActivity(),GoodsClass_List.class);
	                intent.putExtra("m_name", name);
	                intent.putExtra("m_bid", bid);
	                startActivity(intent);
	          
			}
    	});
		home_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long arg3)
			{
  				// goods_url receives the product id from search_goods_id, not a URL built here.
  				TextView idView = (TextView) view.findViewById(R.id.search_goods_id);
  				TextView taobaoIdView = (TextView) view.findViewById(R.id.taobao_goods_id);
				String id=idView.getText().toString();//字符串m_id
				String taobaoId=taobaoIdView.getText().toString();//字符串taobao_id
				Intent intent=new Intent(getActivity(),GoodsDetailsActivity.class);
                intent.putExtra("goods_url", id);
                intent.putExtra("taobao_id", taobaoId);
                startActivity(intent);
          
			}
    	});
		// Page 1 with cid 0 gives msn "cid=0&page=1"; page 1 carries no limit, while later pages
		// add limit=14.
		pageno=1;
		String[] sourceStrArray={"cid="+m_cid,"page="+pageno};
    	Arrays.sort(sourceStrArray);  
    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
    		firstQueryParam=sourceStrArray[0];
    		secondQueryParam=sourceStrArray[1];
    	}
    	msn=firstQueryParam+"&"+secondQueryParam;
    	md5.Md5(msn);
    	md5.Md51(md5.key+"YOUR_API_SALT");
    	
    	// Dismissed by whichever result first builds an adapter in the lt1 handler.
    	showLoadingDlg(true);
		new home2_Thread().start();
		
		// home_Thread and home_brand_Thread use fixed hashes, so they do not depend on the msn set
		// above.
		new home_Thread().start();//轮播图
		new home_brand_Thread().start();//品牌团
	}
	
	/**
	 * Binds the lt2 widgets, installs a handler that reads arg2 then arg1, and wires item clicks;
	 * it starts no thread itself.
	 */
	public void initViewID2(View view)
	{
		scroll = (ScrollView) view.findViewById(R.id.home_scrollview);
    	// Same ScrollView id as in initViewID, so paging by scrolling works the same in both
    	// layouts.
    	scroll.setOnTouchListener(new TouchListenerImpl());
		home1_gridView = (MyGridView) view.findViewById(R.id.home1_gridView);
		home1_gridView.setSelector(new ColorDrawable(0));
		home_gridView_item2 = (MyGridView) view.findViewById(R.id.home_gridView_item2);
		home_gridView_item2.setSelector(new ColorDrawable(0));
		
		toTopBtn=(ImageButton) view.findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		
		mUIHandler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				if (getActivity() == null)
				{
					return;// the screen has been left
				}
				// Only home_list2_Thread sets arg2; the product thread's messages leave it 0 and
				// fall to default.
				switch (msg.arg2)
				{
				case MSG_AUTO_P_LOGIN_SUCCESS:
				{
					if(mPhoneInfoAdapter2==null){
					showLoadingDlg(false);
					mPhoneInfoAdapter2 = new PhoneInfoAdapter2(getActivity(),home_List2);
					home_gridView_item2.setAdapter(mPhoneInfoAdapter2);
				}else{
					m_start=true;
					showLoadingDlg(false);
					mPhoneInfoAdapter2.notifyDataSetChanged();
				}
				}
					break;
				default:
					break;
				}
				
				// arg1 carries the product thread's code; home_list2_Thread leaves it 0, which
				// reaches pageFailed and is ignored there because obj is null.
				switch (msg.arg1)
				{
				case RET_FAIL:
					pageFailed(msg);
					break;
				case MSG_AUTO_P_LOGIN_SUCCESS:
				{
					if(mPhoneInfoAdapter1==null){
						showLoadingDlg(false);
						mPhoneInfoAdapter1 = new PhoneInfoAdapter1(getActivity(),search_info);
						home1_gridView.setAdapter(mPhoneInfoAdapter1);
						}else{
							// A refresh means the next page arrived, so the scroll listener may
							// request another one.
							m_start=true;
							showLoadingDlg(false);
							mPhoneInfoAdapter1.notifyDataSetChanged();
						}
				}
					break;
				default:
					break;
				}
			};
		};
		
		home_gridView_item2.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long arg3)
			{
  				TextView nameView = (TextView) view.findViewById(R.id.home1_name);
  				// In this grid home1_value holds the item's id, passed on as m_id.
  				TextView idView = (TextView) view.findViewById(R.id.home1_value);
				String name=nameView.getText().toString();//字符串m_name
				String id=idView.getText().toString();//字符串m_id
                Intent intent=new Intent(getActivity(),GoodsClass_List.class);
                intent.putExtra("m_name", name);
                intent.putExtra("m_id", id);
                startActivity(intent);
			}
    	});
		home1_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long arg3)
			{
  				TextView idView = (TextView) view.findViewById(R.id.search_goods_id);
  				TextView taobaoIdView = (TextView) view.findViewById(R.id.taobao_goods_id);
				String id=idView.getText().toString();//字符串m_id
				String taobaoId=taobaoIdView.getText().toString();//字符串taobao_id
				Intent intent=new Intent(getActivity(),GoodsDetailsActivity.class);
                intent.putExtra("goods_url", id);
                intent.putExtra("taobao_id", taobaoId);
                startActivity(intent);
          
			}
    	});
	}
	/**
	 * Requests the next product page when a drag reaches the bottom of the ScrollView.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch(event.getAction()){
			case MotionEvent.ACTION_MOVE:
				// Bottom check, e.g. content 2000 px, view 800 px, scrolled 1200 px gives 1200 +
				// 800 = 2000; it is exact equality and is tested only on ACTION_MOVE.
				int scrollY = v.getScrollY(); 
                int height = v.getHeight(); 
                int scrollViewMeasuredHeight = scroll.getChildAt(0).getMeasuredHeight();  
                if (scrollY + height == scrollViewMeasuredHeight) {
                	// m_start allows only one paged request at a time. It is cleared once a load
                	// starts, and the handlers set it back to true only when an existing adapter
                	// is refreshed or the page failed.
                	if(m_start){
                		// The back-to-top button appears once paging starts.
                		toTopBtn.setVisibility(View.VISIBLE);
                	pageno++;
                	// With limit added, sorting gives cid, limit, page; e.g. cid 0 on page 2 makes
                	// msn "cid=0&limit=14&page=2".
                	String[] sourceStrArray={"cid="+m_cid,"page="+pageno,"limit=14"};
        	    	Arrays.sort(sourceStrArray);  
        	    	for (int iii = 0; iii < sourceStrArray.length; iii++) {  
        	    		firstQueryParam=sourceStrArray[0];
        	    		secondQueryParam=sourceStrArray[1];
        	    		thirdQueryParam=sourceStrArray[2];
        	    	}
        	    	msn=firstQueryParam+"&"+secondQueryParam+"&"+thirdQueryParam;
        	    	md5.Md5(msn);
        	    	md5.Md51(md5.key+"YOUR_API_SALT");
        	    	
        	    	showLoadingDlg(true);
                	new home2_Thread().start();
                	m_start=false;
                	}
                } 
				break;
			}
			// Returning false leaves the event to the ScrollView, so it still scrolls.
			return false;
		}
		
     }
	/**
	 * Handles taps on top_btn.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.top_btn:
		{
			// Posted so fullScroll runs from the view's message queue rather than inside the click
			// handling.
			scroll.post(new Runnable() {  
                @Override  
                public void run() { 
                	scroll.fullScroll(ScrollView.FOCUS_UP);  
                }
              });
			// Hidden again until the next page request shows it.
			toTopBtn.setVisibility(View.GONE);
		}
		break;
		default:
			break;
		}
	}
	/*
	 * 生成进度条对话框
	 */
	private void showLoadingDlg(boolean bShow)
	{
		// The dialog is created on first use.
		if (mLoadingDlg == null)
		{
			mLoadingDlg = LoadingDialog.createLoadingDialog(getActivity(),
					"");
			mLoadingDlg.setCancelable(true);
		}
		// With false, the dialog is cancelled and dropped; if none existed, one is created and
		// cancelled at once, so repeated false calls never cancel a null.
		if (!bShow)
		{
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}
	/* A failed page of the product list is asked again at the next scroll. */
	private void pageFailed(android.os.Message msg)
	{
		// Only a home2_Thread message while a paged request is open counts. E.g. page 3 fails:
		// pageno goes back to 2 and m_start to true, so the next bottom scroll asks for page 3
		// again; a failed first page changes nothing.
		if (msg.obj instanceof home2_Thread && !m_start)
		{
			pageno--;
			m_start=true;
		}
	}
	/**
	 * Each loader thread calls this on its own thread before fetching; the body is empty.
	 */
	public void onClearMemoryClick()
	{
	}
}

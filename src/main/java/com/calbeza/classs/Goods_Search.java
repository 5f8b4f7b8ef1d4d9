/*
 * Runs the search screen: a keyword typed in the box (sent by Enter or the search button) or taken
 * from one of four preset buttons opens Goods_Search_List under the extra goods_name. Typed
 * keywords are refused if blank or if they contain any listed punctuation, and preset buttons skip
 * those checks. Each keyword not yet in the SQLite table records is inserted, and the history list
 * below is requeried newest first. Tapping a history row puts its text in the box and searches it
 * again without touching the table. The clear link deletes every record and requeries, so the list
 * empties.
 */
package com.calbeza.classs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calbeza.Helper.RecordSQLiteOpenHelper;
import com.calbeza.Info.MyListView;
import com.calbeza.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Goods_Search extends Activity implements View.OnClickListener{

	private Button imageBack,search_btn,search_1,search_2,search_3,search_4;
	private EditText search_edit;
	private TextView tv_clear;
	private MyListView listView2;
	/**
	 * Built during field initialisation with the activity as context; every read and write goes
	 * through it.
	 */
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	/**
	 * Holds only the writable handle used by insertData and deleteData, each of which closes it
	 * before returning.
	 */
	private SQLiteDatabase db;
	/**
	 * Current history adapter; queryData closes its cursor before replacing it.
	 */
	private BaseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_search);
		
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		listView2 = (MyListView) findViewById(R.id.listView2);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		search_1 = (Button) findViewById(R.id.search_1);
		search_1.setOnClickListener(this);
		search_2 = (Button) findViewById(R.id.search_2);
		search_2.setOnClickListener(this);
		search_3 = (Button) findViewById(R.id.search_3);
		search_3.setOnClickListener(this);
		search_4 = (Button) findViewById(R.id.search_4);
		search_4.setOnClickListener(this);
		
		//注册搜索键监听器
		search_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Acts on Enter key-down only, so the matching key-up does not trigger a second
				// search.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

					// Any one of these ASCII or full-width punctuation characters anywhere in the
					// trimmed text makes find() succeed. For example, shoes! is refused, while red
					// shoes passes because a space is not in the class.
					String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			        Pattern pattern = Pattern.compile(regEx);
			        Matcher matcher = pattern.matcher(search_edit.getText().toString().trim());
					if (search_edit.getText().toString().trim().equals("")) {
						Toast.makeText(Goods_Search.this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
					}
					else if (matcher.find()) {
						Toast.makeText(Goods_Search.this, "输入非法字符",Toast.LENGTH_SHORT).show();
					}
					else {
						InputMethodManager  m = (InputMethodManager)getSystemService(Goods_Search.this.INPUT_METHOD_SERVICE);
						m.hideSoftInputFromWindow(Goods_Search.this.getCurrentFocus().getWindowToken(), 
								InputMethodManager.HIDE_NOT_ALWAYS);  
						// An exact-match lookup keeps each keyword in history only once. The list
						// is requeried only when a row was added, and the results page opens
						// either way.
						boolean hasData = hasData(search_edit.getText().toString().trim());
						if (!hasData) {
							insertData(search_edit.getText().toString().trim());
							queryData("");
						}
						Intent intent = new Intent(Goods_Search.this,Goods_Search_List.class);
						intent.putExtra("goods_name", search_edit.getText().toString().trim());
						startActivity(intent);
					}
				}
				// Returning false leaves the event unconsumed, so the EditText still gets its own
				// key handling.
				return false;
			}
		});

		//为listView2设置item点击监听
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
													
				// The row text comes from the name column, which the cursor adapter binds to
				// simple_text.
				TextView textView = (TextView) view.findViewById(R.id.simple_text);
				String name = textView.getText().toString();
						
				// 将选中的内容赋值给搜索框
				search_edit.setText(name);
				// Picking from history neither inserts nor reorders records.
				Intent intent = new Intent(Goods_Search.this,Goods_Search_List.class);
				intent.putExtra("goods_name", search_edit.getText().toString().trim());
				startActivity(intent);
			}
		});
		queryData("");
	}
	
	//插入数据
	 private void insertData(String tempName) {
		// The name goes in as a bind argument, so quote characters in it need no escaping.
		db = helper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)", new Object[] { tempName });
		db.close();
	}

	//模糊查询数据
	 private void queryData(String tempName) {
		// The term is wrapped in % for LIKE, so an empty term gives %%, which matches every
		// non-null name; order by id desc lists the newest first. id is aliased to _id because
		// CursorAdapter needs a column of that name.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
		"select id as _id,name from records where name like ? order by id desc ", new String[] { "%" + tempName + "%" });
		// 创建adapter适配器对象
		if (adapter != null) {
			((CursorAdapter) adapter).getCursor().close();
		}
		// The new adapter maps the name column onto simple_text in each row.
		adapter = new SimpleCursorAdapter(this, R.layout.simple_list_item1, cursor, new String[] { "name" },
				new int[] { R.id.simple_text }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		// 设置适配器
		listView2.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	// 检查数据库中是否已经有该条记录
	private boolean hasData(String tempName) {
		// Uses exact equality, not LIKE, so shoe does not count as a match for shoes. moveToNext
		// is true when at least one row exists, and the cursor is closed before returning.
		Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[] { tempName });
		// 判断是否有下一个
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}
	
	//清空数据
	 private void deleteData() {
		db = helper.getWritableDatabase();
		// Removes every row, since the statement has no condition.
		db.execSQL("delete from records");
		db.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			// Ends this activity; nothing on the screen is saved.
			Goods_Search.this.finish();
			break;
			
		// Same checks as the Enter path, but here the keyboard is hidden using the edit box's own
		// window token.
		case R.id.search_btn:

			String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	        Pattern pattern = Pattern.compile(regEx);
	        Matcher matcher = pattern.matcher(search_edit.getText().toString().trim());
			if (search_edit.getText().toString().trim().equals("")) {
				Toast.makeText(Goods_Search.this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
			}
			else if (matcher.find()) {
				Toast.makeText(Goods_Search.this, "输入非法字符",Toast.LENGTH_SHORT).show();
			}
			else {
				InputMethodManager  m = (InputMethodManager)getSystemService(Goods_Search.this.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(search_edit.getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);  
				boolean hasData = hasData(search_edit.getText().toString().trim());
				if (!hasData) {
					insertData(search_edit.getText().toString().trim());
					queryData("");
				}
				Intent intent = new Intent(Goods_Search.this,Goods_Search_List.class);
				intent.putExtra("goods_name", search_edit.getText().toString().trim());
				startActivity(intent);
			}
			break;
			
		// Preset keywords come from the button text and skip the blank and punctuation checks,
		// then follow the same store-and-open steps.
		case R.id.search_1:
			
			InputMethodManager  m1 = (InputMethodManager)getSystemService(Goods_Search.this.INPUT_METHOD_SERVICE);
			m1.hideSoftInputFromWindow(search_edit.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);  
			boolean hasData1 = hasData(search_1.getText().toString().trim());
			if (!hasData1) {
				insertData(search_1.getText().toString().trim());
				queryData("");
			}
			Intent intent1 = new Intent(Goods_Search.this,Goods_Search_List.class);
			intent1.putExtra("goods_name", search_1.getText().toString().trim());
			startActivity(intent1);
			break;
			
		// Same steps as search_1, using this button's text.
		case R.id.search_2:
			
			InputMethodManager  m2 = (InputMethodManager)getSystemService(Goods_Search.this.INPUT_METHOD_SERVICE);
			m2.hideSoftInputFromWindow(search_edit.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);  
			boolean hasData2 = hasData(search_2.getText().toString().trim());
			if (!hasData2) {
				insertData(search_2.getText().toString().trim());
				queryData("");
			}
			Intent intent2 = new Intent(Goods_Search.this,Goods_Search_List.class);
			intent2.putExtra("goods_name", search_2.getText().toString().trim());
			startActivity(intent2);
			break;
			
		case R.id.search_3:
			
			InputMethodManager  m3 = (InputMethodManager)getSystemService(Goods_Search.this.INPUT_METHOD_SERVICE);
			m3.hideSoftInputFromWindow(search_edit.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);  
			boolean hasData3 = hasData(search_3.getText().toString().trim());
			if (!hasData3) {
				insertData(search_3.getText().toString().trim());
				queryData("");
			}
			Intent intent3 = new Intent(Goods_Search.this,Goods_Search_List.class);
			intent3.putExtra("goods_name", search_3.getText().toString().trim());
			startActivity(intent3);
			break;
			
		// Same steps as search_1, using this button's text.
		case R.id.search_4:
			
			InputMethodManager  m4 = (InputMethodManager)getSystemService(Goods_Search.this.INPUT_METHOD_SERVICE);
			m4.hideSoftInputFromWindow(search_edit.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);  
			boolean hasData4 = hasData(search_4.getText().toString().trim());
			if (!hasData4) {
				insertData(search_4.getText().toString().trim());
				queryData("");
			}
			Intent intent4 = new Intent(Goods_Search.this,Goods_Search_List.class);
			intent4.putExtra("goods_name", search_4.getText().toString().trim());
			startActivity(intent4);
			break;
			
		case R.id.tv_clear:
			// After every row is deleted, the requery returns nothing, so the history list shows
			// empty.
			deleteData();
			queryData("");
			break;
			
		default:
			break;
		}
	}
}

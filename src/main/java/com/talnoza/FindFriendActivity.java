/*
 * Searches the server for members by name and lets the user send friend requests to them. A Find
 * press or Enter in the name field clears the shown results, then showFindFriend URL-encodes the
 * name and starts a loadFriend task. That task parses the reply off the UI thread, keeps only rows
 * whose isfriend is "false", and appends them to listData in onPostExecute, where the adapter
 * shows them. Tapping a row stores its index in selectPosi and asks for confirmation; a yes sends
 * a user.friend.add query through Resource.executeHttpGetAddFriend. When showResultAddFriend is
 * called, it removes the row at selectPosi, so that index must still point at the tapped row.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterListviewFindFriend;
import com.talnoza.adapter.FindFriendMemberData;
import com.zalroren.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FindFriendActivity extends Activity {
	
	/**
	 * The adapter reads this same list, so each add, remove or clear must be followed by
	 * notifyDataSetChanged before the ListView redraws.
	 */
	private ArrayList<FindFriendMemberData> listData = new ArrayList<FindFriendMemberData>();
	private AdapterListviewFindFriend adapterActivity ;
	
	Button btnFind, btnShowFriend;
	EditText edFriendName;
	TextView tvLabelFindFriend, tvLabelFriendName;
	ListView lvFindFriend;
	
	/**
	 * offset starts at 0, is reset to 0 for a new search, and grows by limit after each finished
	 * load, so two loads give 0, 10, 20; selectPosi holds the last tapped row for the add-friend
	 * result handlers.
	 */
	int limit = 10, offset = 0, selectPosi = 0;
	/**
	 * The scroll listener starts a load only while this is false; loadFriend sets it back to false
	 * for each row it parses.
	 */
	boolean loadingMore = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend);
		
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// One Thai typeface is loaded from assets and set on every label, field and button below.
		Typeface fontThai = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		tvLabelFindFriend = (TextView) findViewById(R.id.tvLabelFindFriend);
		tvLabelFindFriend.setTypeface(fontThai);

		tvLabelFriendName = (TextView) findViewById(R.id.tvLabelFriendName);
		tvLabelFriendName.setTypeface(fontThai);
		
		edFriendName = (EditText)findViewById(R.id.edFriendName);
		edFriendName.setTypeface(fontThai);
		edFriendName.setOnKeyListener(new OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				
				// Acting only on ACTION_DOWN runs one search per Enter press instead of one for
				// down and one for up; returning true consumes the key so no newline is typed. Enter
				// searches as the Find button does.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					showFindFriend.onClick(v);
					handled = true;
				}
				
				return handled;
			}
		});
		
		btnFind = (Button)findViewById(R.id.btnFind);
		btnFind.setTypeface(fontThai);
		btnFind.setOnClickListener(showFindFriend);
		
		btnShowFriend = (Button)findViewById(R.id.btnShowFriend);
		btnShowFriend.setTypeface(fontThai);
		btnShowFriend.setOnClickListener(showAllFriend);
		
		lvFindFriend = (ListView)findViewById(R.id.lvFindFriend);
		
		lvFindFriend.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {
				
				// posi indexes listData directly because the adapter was built on that same list,
				// so row and data positions match.
				String user = listData.get(posi).getUsername();
				String name = listData.get(posi).getName();
				// Kept so showResultAddFriend can remove this row once the request has an answer.
				selectPosi = posi;
				
				addFriend(user, name);	
			}
		});
		
		adapterActivity = new AdapterListviewFindFriend(this, listData);
		
		lvFindFriend.setAdapter(adapterActivity);
		
	}
	
	
	public void setListener() {

	}
	
	private OnClickListener showAllFriend = new OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(FindFriendActivity.this, ShowAllFriendActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	private OnClickListener showFindFriend = new OnClickListener() {
		
		public void onClick(View v) {
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			// Paging and old results are reset before the name check, so the list empties even
			// when the search is then refused for an empty name.
			offset = 0;
			listData.clear();
			adapterActivity.notifyDataSetChanged();
			
			// An empty name only shows a Thai toast and sends no query.
			if (edFriendName.getText().toString().equals("")) {
				Toast.makeText(FindFriendActivity.this, "กรุณาใส่ชื่อที่จะค้นหา", Toast.LENGTH_SHORT).show();
			}
			else {
				showFindFriend();
			}
		}
	};
	
	private OnScrollListener getDataOnListViewScroll = new OnScrollListener() {
		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

			// The last row is on screen when first plus visible equals the total, e.g. rows 5 to 9
			// of 10 give 5 + 5 = 10, which starts another load.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if(lastInScreen == totalItemCount){
				if(!loadingMore){
					showFindFriend();
				}
			}
		}
	};
	
	public void showAlertNoFriendSearch() {
		
		// The single button has an empty handler, so pressing it only closes the alert.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage("ไม่พบเพื่อนที่กำลังค้นหา");
        alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
			  
		  }
        });
        
        alertDialog.show();
	}
	
	
	/**
	 * Only a true result removes the tapped row; false leaves the list as it is and shows a
	 * failure toast.
	 */
	public void showResultAddFriend(Boolean result) {
		if (result) {
			listData.remove(selectPosi);
			adapterActivity.notifyDataSetChanged();
			Toast.makeText(FindFriendActivity.this, "ขอเป็นเพื่อนสำเร็จ", Toast.LENGTH_SHORT).show();
			
		}
		else {
			Toast.makeText(FindFriendActivity.this, "ขอเป็นเพื่อนไม่สำเร็จ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This form removes the tapped row whatever the text and shows the text itself as the toast.
	 */
	public void showResultAddFriend(String result) {

		listData.remove(selectPosi);
		adapterActivity.notifyDataSetChanged();
		Toast.makeText(FindFriendActivity.this, result, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The name is encoded as UTF-8 so Thai letters, spaces and '&' survive in the query, e.g. a
	 * space becomes '+'; if encoding fails the error is only logged and no task starts.
	 */
	public void showFindFriend() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		String name = edFriendName.getText().toString();
		try {
			name = URLEncoder.encode(name, "utf-8");
			new loadFriend(this).execute(name);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Runs one name search on a background thread and appends the non-friend results to listData
	 * on the UI thread; a JSONObject reply leaves the list unchanged.
	 */
	class loadFriend extends AsyncTask<Object, Integer, Object> {

		/**
		 * Each task makes its own dialog; it cannot be cancelled, so the user waits until
		 * onPostExecute or onCancelled dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(FindFriendActivity.this);
		/**
		 * Rows are gathered here in the background and added to listData only in onPostExecute, so
		 * the shared list is changed on the UI thread alone.
		 */
		private final ArrayList<FindFriendMemberData> found = new ArrayList<FindFriendMemberData>();

		FindFriendActivity findFriend ;
		
		public loadFriend(FindFriendActivity findFriend) {
			this.findFriend = findFriend;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			try {
				// params[0] is the name already encoded by showFindFriend; Resource.USER is
				// appended as it is.
				String sGet = "method=user.search.name.friendinfo&name=" + params[0] + "&username=" + Resource.USER;
				String result = Resource.getJSONUrl(sGet);
				// nextValue reads the first JSON value, so the reply's type decides the path: an
				// object does nothing, an array is read, anything else shows the no-friend alert.
				Object json = new JSONTokener(result).nextValue();
		        if (json instanceof JSONObject) {  
		        	// Do nothing
		        }
		        else if (json instanceof JSONArray) {
		        	JSONArray data = (JSONArray)json;
		        	if (data.length() == 0) {
		        		// Dialogs must be shown on the UI thread, so the alert is posted there
		        		// from this background thread.
		        		FindFriendActivity.this.runOnUiThread(new Runnable() {
							
							public void run() {
								findFriend.showAlertNoFriendSearch();
							}
						});
		        	}
		        	else {
		        		for (int i = 0; i < data.length(); ++i) {
		        			JSONObject jsObj = data.getJSONObject(i);
		        			String guid = jsObj.getString("guid");
		        			String username = jsObj.getString("username");
		        			String name = jsObj.getString("name");
		        			// The flag is compared as a string, so only the exact text "false"
		        			// keeps a row; members who are already friends are skipped.
		        			if (jsObj.getString("isfriend").equals("false")) {
		        				found.add(new FindFriendMemberData(guid, username, name));
		        			}
		        			
		        			loadingMore = false;
		        			
		        		}
		        	}
		        }
		        else {
		        	FindFriendActivity.this.runOnUiThread(new Runnable() {
						
						public void run() {
							findFriend.showAlertNoFriendSearch();
						}
					});
		        }
				
			} catch (JSONException e) {
			
				e.printStackTrace();
				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
				// dialog is dismissed there and no rows from this reply are added.
				cancel(false);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังค้นหาเพื่อน");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(FindFriendActivity.this, "Error connecting to Server",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}

		@Override
		protected void onPostExecute(Object result) {
			// The rows found in the background join the list here, on the UI thread.
			listData.addAll(found);
			adapterActivity.notifyDataSetChanged();
			dialog.dismiss();
			// Runs only for a load that was not cancelled, so failed loads do not move the offset.
			offset += limit;
		}

		@Override
		public void onProgressUpdate(Integer... progress) {

		}

	}
	
	public class AddFriendAsyncHttpGet extends AsyncTask<Object, Integer, Object> {
		
		private final ProgressDialog dialog = new ProgressDialog(FindFriendActivity.this);
		private FindFriendActivity context;
		private String friend = null;
		
		public AddFriendAsyncHttpGet(FindFriendActivity context, String friend) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			try {
				String sGet = "method=user.friend.add&username=" + Resource.USER + "&friend=" + friend + "&api_key=" + Resource.API;	
				// The reply must parse as a JSON array; a parse error is only logged and the task
				// still ends through onPostExecute.
				JSONArray data = new JSONArray(Resource.getJSONUrl(sGet));

				if(data.length() == 0) {
					Toast.makeText(FindFriendActivity.this, "No Data", Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
	
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังค้นหาเพื่อน");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(FindFriendActivity.this, "Error connecting to Server",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Redraws the list and closes the progress dialog; the list itself is not changed
			// here.
			adapterActivity.notifyDataSetChanged();
			dialog.dismiss();
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			
		}
		
	}
	
	/**
	 * friend is final so the button listener can capture it; the display name is used only in the
	 * question, and the negative button has no listener, so it only closes the dialog.
	 */
	public void addFriend(final String friend, String name) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert).setTitle("")
		.setMessage("คุณต้องการเพิ่ม " + name + " เป็นเพื่อนใช่หรือไม่").
		setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callResourceExecuteHttpGet(friend);
			}
		})
		.setNegativeButton("ไม่ใช่", null)
		.show();
	}
	
	public void callResourceExecuteHttpGet(String friend) {
		try {
			// Only the friend's username is encoded here; the user and API key are appended
			// unchanged.
			friend = URLEncoder.encode(friend, "utf-8");	
			String sGet = "method=user.friend.add&username=" + Resource.USER + "&friend=" + friend + "&api_key=" + Resource.API;
			Resource.executeHttpGetAddFriend(this, sGet);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


}

/*
 * Shows the user's friends, fetched from a web API, with a button that opens FindFriendActivity
 * and closes this screen. onCreate binds an adapter to listData once and calls showFriend, which
 * clears listData and starts a loadFriend task. The task parses one page into its own rows list in
 * the background. onPostExecute then appends the rows, notifies the adapter and advances offset by
 * limit.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterListviewFriend;
import com.talnoza.adapter.FriendMemberData;
import com.zalroren.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShowAllFriendActivity extends Activity {
		
	
	private ListView listMember;
	private TextView tvLabelShowActivityCheckin;
	private ArrayList<FriendMemberData> listData = new ArrayList<FriendMemberData>();
	private Button btnMe,btnAll;
	private AdapterListviewFriend adapterActivity;

	/**
	 * Page size sent as the API limit.
	 */
	int limit = 30;
	/**
	 * Grows by 30 after each finished load and is never reset. A second showFriend call clears the
	 * list and requests offset 30.
	 */
	int offset = 0;
	/**
	 * Set in doInBackground at the start of a load and cleared after each parsed row, so it ends
	 * false only when a page had at least one row.
	 */
	boolean loadingMore = false;
	String getRecByAllOrMine;
	TextView tvLabelShowAllFriend;
	Button btnfindFriend;
	ListView lvFriend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_all_friend);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		
		tvLabelShowAllFriend = (TextView) findViewById(R.id.tvLabelShowAllFriend);
		tvLabelShowAllFriend.setTypeface(face);
		btnfindFriend = (Button) findViewById(R.id.btnShowFindFriend);
		btnfindFriend.setTypeface(face);
		btnfindFriend.setOnClickListener(showFindFriend);
		
		lvFriend = (ListView) findViewById(R.id.lvAllFriend);
		// The adapter is bound once. Later loads change listData in place and notify it.
		adapterActivity=new AdapterListviewFriend(this,listData);
		lvFriend.setAdapter(adapterActivity);
		showFriend();
	}//onCreate
		private OnClickListener  showFindFriend = new  OnClickListener() {	
			public void onClick(View arg0) {
				Intent intent = new Intent(ShowAllFriendActivity.this, FindFriendActivity.class);					            	               	     
				startActivity(intent);
				// finish closes this screen, so going back from FindFriendActivity does not return
				// here.
				finish();				
			}
		};//showFindFriend
	
	public void setListener()
    {
	}
	
	public void showFriend()
	{
		// Clearing here means each call shows only the page it fetches.
		listData.clear();
		new loadFriend(this).execute();			
	}	
	
	/**
	 * Only shows the guid in a short toast.
	 */
	public void deleteFriend(String guid) {
		Toast.makeText(this, guid, Toast.LENGTH_SHORT).show();
	}//deleteFriend
	
	/**
	 * Called from the background task through runOnUiThread, because a dialog must be shown on the
	 * UI thread.
	 */
	public void showAlertNoFriend() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				this).create();
				alertDialog.setTitle("");
				alertDialog.setMessage("ไม่พบเพื่อน");
				alertDialog.setButton("ตกลง",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
				}
			});
				alertDialog.show();	 
	}//showAlertNoFriend
	
	class loadFriend extends AsyncTask<Object, Integer, Object> {
		private final ProgressDialog dialog = new ProgressDialog(ShowAllFriendActivity.this);
		private final ArrayList<FriendMemberData> rows = new ArrayList<FriendMemberData>();
		ShowAllFriendActivity allFriend;
		public loadFriend(ShowAllFriendActivity allFriend)
		{
			this.allFriend=allFriend;
		}
		   @Override
	    protected Object doInBackground(Object... arg0) {
		   loadingMore = true;
		   try {
			   
			   // Unlike the activity list, this request has no context parameter. limit and offset
			   // are read when the task runs.
			   String sGet="method=user.friend.get_friends"+
			   "&username="+Resource.USER+
			   "&limit="+limit+
			   "&offset="+offset+			
			   "&auth_token="+Resource.AUTH+
			   "&api_key="+Resource.API;
			   String result = Resource.getJSONUrl(sGet);
			   Object json = new JSONTokener(result).nextValue();
			   if (json instanceof JSONObject){	   
			      
			   }
			   else if(json instanceof JSONArray){
			      JSONArray data = (JSONArray) json;  
			      // An empty array, or a response that is neither an array nor an object, shows
			      // the no-friend alert. An object shows nothing and adds no rows.
			      if(data.length()== 0){
			    	  	  runOnUiThread(new Runnable() {
			  		      public void run()
			  		      {
			  		       allFriend.showAlertNoFriend();
			  		      }
			  		     });
			    	  	  
			      }else{	    	      	         
			              // Each element needs guid, username, name and avatar_url. A missing key
			              // throws JSONException, which ends the loop and keeps the rows parsed so
			              // far.
			              for(int i=0; i < data.length(); i++){
			               JSONObject jsObj = data.getJSONObject(i);          
			               String guid = jsObj.getString("guid");
			               String username = jsObj.getString("username");
			               String name = jsObj.getString("name");
			               String owner_avatar=jsObj.getString("avatar_url");
		            	   Bitmap newBitmap=UserInfo.loadBitmap(owner_avatar);
			               rows.add(new FriendMemberData(guid,username,name,newBitmap));
			               loadingMore=false;
			              }//for	
			      }//else
			   } else { 	 
			    
			    	  runOnUiThread(new Runnable() {
			  	      public void run()
			  	      {
			  	       allFriend.showAlertNoFriend();
			  	      }
			  	     });
			    	
			   }//else if(json instanceof JSONArray)		   
		   }catch (JSONException e) { 
			   e.printStackTrace();
		   }    
		   return null;
	   }

          protected void onPreExecute() {
              dialog.setMessage("กำลังขอข้อมูลเพื่อน");
              dialog.setCancelable(false);
              dialog.show();
          }
          /**
           * Runs instead of onPostExecute when the task is cancelled, closing the dialog and
           * showing an error toast.
           */
          protected void onCancelled(Object result) {
              dialog.dismiss(); 
              Toast toast = Toast.makeText(ShowAllFriendActivity.this, "Error connecting to Server",
      				   Toast.LENGTH_LONG);
      	    	toast.setGravity(Gravity.TOP, 25, 400);
      	    	toast.show();
          }
          /**
           * listData changes only here on the UI thread, then offset moves on by limit whether or
           * not rows came back.
           */
          protected void onPostExecute(Object result) {
        	  listData.addAll(rows);
        	  adapterActivity.notifyDataSetChanged();  
              dialog.dismiss();
              offset +=limit;
          }
          @Override
          public void onProgressUpdate(Integer... progress) {            
          }
		
	}//loadFriend extends AsyncTask<Object, Integer, Object>
	

	private AbsListView.OnScrollListener getDataOnListViewScroll
	= new AbsListView.OnScrollListener(){
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int lastInScreen = firstVisibleItem + visibleItemCount;        
	        if((lastInScreen == totalItemCount) && !(loadingMore)){
	        	showFriend();
	       }		
		}
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {		
		}
	};//getDataOnListViewScroll
	
}//ShowAllFriendActivity extends Activity

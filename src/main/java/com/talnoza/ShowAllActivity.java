/*
 * Shows a paged list of activity check-ins, fetched from a web API when Resource.con_internet is
 * true and read from the local database otherwise. onCreate calls showActivityCheckin, which
 * either starts a loadActivityCheckin task or fills listData from a cursor, then binds a new
 * adapter to listData. The task parses one page in the background, and onPostExecute appends it,
 * advances offset by limit and attaches the scroll listener that requests the next page. The three
 * filter buttons reset offset and listData and reload with another context value; setListener
 * attaches their listeners once a load completes.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.talnoza.adapter.ActivityMemberData;
import com.talnoza.adapter.AdapterListviewActivity;
import com.talnoza.db.DBAdapterData;
import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShowAllActivity extends Activity {
		
	
	private ListView listMember;
	private TextView tvLabelShowActivityCheckin;
	/**
	 * Backs the adapter. Online pages are appended to it, while the offline load and the filter
	 * buttons clear it first.
	 */
	private ArrayList<ActivityMemberData> listData = new ArrayList<ActivityMemberData>();
	private TalnoZaSharedpreference pluspadsp;
	private Button btnAll,btnFriend,btnMe;
	private AdapterListviewActivity adapterActivity;

	/**
	 * Page size sent as the API limit.
	 */
	int limit = 20;
	/**
	 * Sent as the API offset. It grows by limit after every finished online load and goes back to
	 * 0 on a filter click; the scroll handler compares it with the row count.
	 */
	int offset = 0;
	/**
	 * This is set when a request starts and cleared only after at least one row has been added. An
	 * empty or failed response leaves it set, which stops the scroll handler from asking for more.
	 * Both happen on the UI thread, where the scroll handler reads it.
	 */
	boolean loadingMore = false;
	/**
	 * Stops onPostExecute from attaching the button listeners again for every page.
	 */
	boolean booleanSetListener=false;
	/**
	 * Sent as the context parameter: "all", "mine" or "friends".
	 */
	String getRecByAllOrMine;
	private DBAdapterData dbTalnoZa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_all_activity_checkin);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		pluspadsp=new TalnoZaSharedpreference(this.getApplicationContext());  
		getRecByAllOrMine = "all";

		tvLabelShowActivityCheckin = (TextView) findViewById(R.id.tvLabelShowActivityCheckin);
		tvLabelShowActivityCheckin.setTypeface(face);
		
		btnAll = (Button) findViewById(R.id.btnShowAllActivity);
		btnAll.setTypeface(face);
		btnFriend = (Button) findViewById(R.id.btnFriendActivity);
		btnFriend.setTypeface(face);
		btnMe = (Button) findViewById(R.id.btnMyActivity);
		btnMe.setTypeface(face);

		listMember = (ListView) findViewById(R.id.lvAllActivity);
		dbTalnoZa=new DBAdapterData(this);
		showActivityCheckin();
	}//onCreate
	
	/**
	 * The filter listeners call notifyDataSetChanged on adapterActivity, which showActivityCheckin
	 * has already assigned by the time this is called.
	 */
	public void setListener()
    {
		btnAll.setOnClickListener(showAllActivity);
		btnMe.setOnClickListener(showMineActivity);
		btnFriend.setOnClickListener(showFriendActivity);
		booleanSetListener=true;
    }
	
	private OnClickListener showAllActivity = new OnClickListener() {
		public void onClick(View v) {

			// The filters work online only. Offline they show an alert and leave the list as it
			// is.
			if (Resource.con_internet) {
				getRecByAllOrMine = "all";
				// Clears the paging state before the reload. Without notifyDataSetChanged the
				// adapter would still hold rows that were removed from its backing list.
				offset = 0;
				listData.clear();
				adapterActivity.notifyDataSetChanged();
				tvLabelShowActivityCheckin.setText("แสดงกิจกรรมทั้งหมด");
				showActivityCheckin();
			} else
				showAlertIsOffLine();
		}
	};// showAllActivity

	private OnClickListener showMineActivity = new OnClickListener() {
		public void onClick(View v) {

			if (Resource.con_internet) {
				getRecByAllOrMine = "mine";
				offset = 0;
				listData.clear();
				adapterActivity.notifyDataSetChanged();
				tvLabelShowActivityCheckin.setText("แสดงกิจกรรมของตัวเอง");
				showActivityCheckin();
				} 
			else 
				showAlertIsOffLine();		
		
		}		
	};// showMyActivity

	private OnClickListener showFriendActivity = new OnClickListener() {
		public void onClick(View v) {

			if (Resource.con_internet) {
				getRecByAllOrMine = "friends";
				offset = 0;
				listData.clear();
				adapterActivity.notifyDataSetChanged();
				tvLabelShowActivityCheckin.setText("แสดงกิจกรรมของเพื่อน");
				showActivityCheckin();
			} else
				showAlertIsOffLine();
		}
	};// showFriendActivity
	
	/**
	 * Online, this only starts the task. Its rows arrive later in onPostExecute on the UI thread,
	 * after this method has assigned adapterActivity. Offline, listData is filled before the
	 * adapter is built. Every call, including each page asked for by the scroll handler, replaces
	 * the adapter with a new one over the same list.
	 */
	public void showActivityCheckin()
	{
		if(Resource.con_internet)
		{  
			new loadActivityCheckin(this).execute();
		}
		else
		{
			getActivityCheckinDB();
		}
		adapterActivity=new AdapterListviewActivity(this,listData);
		listMember.setAdapter(adapterActivity);
	}	
	
	private void getActivityCheckin(String byPerson,String limit,String offset)
	{
		try{
			   Resource.wireGetPost(ShowAllActivity.this,byPerson, limit, offset);
			}catch(Exception e){
				System.out.println("Show All Activity - get activity "+e.toString());
			}
	}//getActivityCheckin
	
	/**
	 * Replaces listData with every stored activity row. For each row it loads the owner's image
	 * from a .jpg file and swaps the stored description for a name looked up by
	 * readCheckinNameByTypeId. If the cursor is null nothing changes and no listeners are
	 * attached.
	 */
	private void getActivityCheckinDB()
	{
			Cursor mCursor = dbTalnoZa.readAllActivityData();
		    if(mCursor!=null)
		     {
		    	// On an empty cursor moveToFirst returns false, and the count check below sends it
		    	// to the alert branch.
		    	mCursor.moveToFirst();
		    	listData.clear();
		    	if(mCursor.getCount() > 0){
		    		do{
		    			int guid=mCursor.getInt(mCursor.getColumnIndex("guid"));
						String description=mCursor.getString(mCursor.getColumnIndex("description"));
						String time_created=mCursor.getString(mCursor.getColumnIndex("time_created"));
						String owner_guid=mCursor.getString(mCursor.getColumnIndex("owner_guid"));
						String owner_avatar_url=mCursor.getString(mCursor.getColumnIndex("owner_avatar_url"));
						String owner_name=mCursor.getString(mCursor.getColumnIndex("owner_name"));
		    			
						Bitmap myBitmap = null;
						File imgFile ;
						// The file is named after the row owner, who kept the row offline. The
						// bitmap stays null when the file is absent.
						imgFile = new  File("/data/data/"+Resource.PACKAGE_NAME,owner_name+".jpg");
						 if(imgFile.exists()){
				    		       myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				    		 }
		    			//set type of checkin
		    			Cursor nCursor = dbTalnoZa.readCheckinNameByTypeId(description);
		    				if(nCursor.getCount() > 0){
		    					description=nCursor.getString(nCursor.getColumnIndex("name"));
		    				}
		    				nCursor.close();
		    				
		    			// guid is read as an int and turned back into a String, the form the
		    			// online rows carry.
		    			listData.add(new ActivityMemberData(String.valueOf(guid),description,time_created,owner_guid,myBitmap,owner_name));
		    		}while(mCursor.moveToNext());
		    	}else{
		    		AlertDialog alertDialog = new AlertDialog.Builder(
		        			this).create();
		        			alertDialog.setTitle("");
		        			alertDialog.setMessage("ไม่มีการทำกิจกรรมและเช็คอินความดี");
		        			alertDialog.setButton("ตกลง",new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog, int which) {
		        						
		        				}
		        			});

		        			alertDialog.show();	 
		    	}
		    	mCursor.close();
		    	// Runs even when there were no rows, so the filter buttons still react.
		    	setListener();
		 }    	
	}//getActivityCheckinDB
	
	
	/**
	 * Called from the background task through runOnUiThread, because a dialog must be shown on the
	 * UI thread.
	 */
	public void showAlertNoActivity() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				this).create();
				alertDialog.setTitle("");
				alertDialog.setMessage("ไม่มีกิจกรรมและเช็คอินความดี");
				alertDialog.setButton("ตกลง",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
				}
			});
				alertDialog.show();	 
	}//showAlertNoActivity
	
	public void showAlertIsOffLine() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				this).create();
				alertDialog.setTitle("");
				alertDialog.setMessage("เมนูนี้ทำงานตอนออนไลน์เท่านั้น");
				alertDialog.setButton("ตกลง",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
				}
			});
				alertDialog.show();	 
	}//showAlertIsOffLine
	
	/**
	 * Each run fetches one page into its own rows list, and only onPostExecute touches listData,
	 * on the UI thread.
	 */
	class loadActivityCheckin extends AsyncTask<Object, Integer, Object> {
		private final ProgressDialog dialog = new ProgressDialog(ShowAllActivity.this);
		private final ArrayList<ActivityMemberData> rows = new ArrayList<ActivityMemberData>();
		ShowAllActivity allActivity;
		public loadActivityCheckin(ShowAllActivity allActivity)
		{
			this.allActivity=allActivity;
		}
		   @Override
	    protected Object doInBackground(Object... arg0) {
		   try {
			   
			   // context, limit and offset are read when the task runs, so the values a filter
			   // click has just reset apply to this request.
			   String sGet="method=wire.get_posts"+
			   "&username="+Resource.USER+
			   "&context="+getRecByAllOrMine+
			   "&limit="+limit+
			   "&offset="+offset+			
			   "&auth_token="+Resource.AUTH+
			   "&api_key="+Resource.API;
			  
			   String result = Resource.getJSONUrl(sGet);
			   // nextValue returns a JSONObject, a JSONArray or a plain value. An object adds no
			   // rows, an array is parsed, and anything else shows the no-activity alert.
			   Object json = new JSONTokener(result).nextValue();
			   if (json instanceof JSONObject){	   
			      
			   }
			   else if(json instanceof JSONArray){
			      JSONArray data = (JSONArray) json;  
			      // An empty array leaves rows empty, so onPostExecute keeps loadingMore set and
			      // scrolling asks for nothing more.
			      if(data.length()== 0){
			    	  	  runOnUiThread(new Runnable() {
			  		      public void run()
			  		      {
			  		       allActivity.showAlertNoActivity();
			  		      }
			  		     });
			    	  	  
			      }else{	    	      	         
			              // Each element needs guid, description, time_created and an owner object
			              // with guid, avatar_url and name. A missing key throws JSONException,
			              // which ends the loop but keeps the rows parsed so far.
			              for(int i=0; i < data.length(); i++){
			               JSONObject jsObj = data.getJSONObject(i);          
			               String guid = jsObj.getString("guid");
			               String description = jsObj.getString("description");
			               String time_created = jsObj.getString("time_created");
			               JSONObject owner=jsObj.getJSONObject("owner");
			               String owner_guid = owner.getString("guid");
			               String owner_avatar=owner.getString("avatar_url");
			               // The avatar bitmap is loaded here, off the UI thread, once per row.
			               Bitmap newBitmap=UserInfo.loadBitmap(owner_avatar);
			               String owner_name = owner.getString("name");
			               rows.add(new ActivityMemberData(guid,description,time_created,owner_guid,newBitmap,owner_name));
			              }//for	
			      }//else
			   } else { 	 
			    
			    	  runOnUiThread(new Runnable() {
			  	      public void run()
			  	      {
			  	       allActivity.showAlertNoActivity();
			  	      }
			  	     });
			    	
			   }//else if(json instanceof JSONArray)		   
		   }catch (JSONException e) { 
			   e.printStackTrace();
		   }    
		   return null;
	   }

          /**
           * This runs on the UI thread before the request, so scroll events during the load cannot
           * start a second task.
           */
          protected void onPreExecute() {
              loadingMore = true;
              dialog.setMessage("กำลังขอข้อมูลกิจกรรม และการทำความดี");
              dialog.setCancelable(false);
              dialog.show();
          }
          /**
           * Runs instead of onPostExecute when the task is cancelled. It closes the progress
           * dialog and shows an error toast.
           */
          protected void onCancelled(Object result) {
              dialog.dismiss(); 
              
              Toast toast = Toast.makeText(ShowAllActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server",
      				   Toast.LENGTH_LONG);
      	    toast.setGravity(Gravity.TOP, 25, 400);
      	    toast.show();
          }
          /**
           * Example: a first page of 20 rows gives listData 20, loadingMore false and offset 20,
           * so scrolling to row 20 asks for the next page. If that page has 7 rows, listData is 27
           * and offset 40, so totalItemCount never equals offset and paging stops.
           */
          protected void onPostExecute(Object result) {
        	  listData.addAll(rows);
        	  loadingMore = rows.isEmpty();
        	  adapterActivity.notifyDataSetChanged();  
        	  if(!allActivity.booleanSetListener) 	  
        	  allActivity.setListener();
              dialog.dismiss();
              // offset grows by limit even when fewer rows came back, which breaks the scroll
              // handler's equality after a short page.
              offset +=limit;
              // Attaching the listener only here means the offline path never gets scroll paging.
              listMember.setOnScrollListener(getDataOnListViewScroll);
          }
          @Override
          public void onProgressUpdate(Integer... progress) {            
          }
		
	}//loadActivityCheckin extends AsyncTask<Object, Integer, Object>
	

	private AbsListView.OnScrollListener getDataOnListViewScroll
	= new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last row is on screen. For example, first visible 10 plus 10 visible
			// equals 20 total, which asks for the next page unless a load is marked as running or
			// the last page was not full.
			int lastInScreen = firstVisibleItem + visibleItemCount;        
	        if((lastInScreen == totalItemCount) && !(loadingMore) && totalItemCount == offset){
	          showActivityCheckin();
	       }
			
		}
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
			
		}};
	

		
}//ShowAllActivity extends Activity

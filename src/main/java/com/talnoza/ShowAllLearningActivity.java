/*
 * Lists learning entries, fetched page by page from a web API when Resource.con_internet is true,
 * or read all at once from the local SQLite database otherwise. onCreate binds an adapter to
 * listData and calls showLearning, which chooses the source. The loadLearning task builds a
 * request from limit, offset and the stored credentials, parses the JSON array into rows in the
 * background, and then in onPostExecute appends them, refreshes the list and advances offset.
 * Tapping an item opens ShowLearningDetail with the item's guid, and when offline also its stored
 * detail text.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterListviewLearning;
import com.talnoza.adapter.LearningMemberData;
import com.talnoza.db.DBAdapterData;
import com.zalroren.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShowAllLearningActivity extends Activity {

	
	private DBAdapterData dbTalnoZa;
	
	private AdapterListviewLearning adapterLearning;
	private TextView tvLabelLearning;
	
	private ListView listMember;
	private ArrayList<LearningMemberData> listData = new ArrayList<LearningMemberData>();
	
	
	String getRecByAllOrMine;
	
	/**
	 * Page size sent as the limit parameter; offset moves forward by this amount after each
	 * completed fetch, so requests go 0, 20, 40 and so on.
	 */
	int limit = 20;
	int offset = 0;
	/**
	 * Set true when a fetch starts and back to false once a row is parsed; the scroll handler
	 * checks it before asking for another page.
	 */
	boolean loadingMore = false;
	
	/**
	 * Set through setListener after the first completed page, so that call is made only once.
	 */
	boolean booleanSetListener = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_all_learning);
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/THSarabun.ttf");
		
		// Sent as the context parameter of every page request.
		getRecByAllOrMine = "mine" ;
		
		dbTalnoZa = new DBAdapterData(this);
		
		tvLabelLearning = (TextView)findViewById(R.id.tvLabelLearning);
		tvLabelLearning.setTypeface(tf);
		
		listMember = (ListView)findViewById(R.id.lvAllTitleLearning);
		
		adapterLearning = new AdapterListviewLearning(this, listData);
		listMember.setAdapter(adapterLearning);
		
		listMember.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Online, the detail screen fetches the text itself, so an empty detail is passed.
				if(Resource.con_internet){
					String guid = listData.get(position).getGuid();

					//send infomation through new activity
					showLearningDetail(guid,Resource.USER,"" );
					
				}
				else{
					// Offline, the detail text loaded from the database is handed over, because
					// the next screen cannot fetch it.
					String guid = listData.get(position).getGuid();
					String detail = listData.get(position).getDetail();
					showLearningDetail(guid,Resource.USER,detail );
				}
				

			}

		});
		
		showLearning();
		
	}
	
	/**
	 * Online, each call starts a new task, since an AsyncTask instance can be executed only once.
	 */
	public void showLearning(){
		if(Resource.con_internet){
			new loadLearning(this).execute();
		}else{
			getLearningDB();
		}
	}
	
	public void setListener(){
		this.booleanSetListener = true;
		
	}
	
	private AbsListView.OnScrollListener getDataOnListViewScroll = new AbsListView.OnScrollListener(){

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible row 15 with 5 rows on screen gives 20; if the list holds 20
			// rows, the last row is visible and the next page is requested.
			int totalInScreen = (firstVisibleItem+visibleItemCount);
			if(totalInScreen == totalItemCount){
				if(!loadingMore){
					showLearning();
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		
	};
	
	private AdapterView.OnItemClickListener itemOnlistViewClick = new AdapterView.OnItemClickListener(){

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			
			
		}
		
	};
	
	/**
	 * Replaces listData with every row of the learning table; the integer guid is turned into a
	 * String so offline rows carry the same type as rows from the API. A null cursor leaves the
	 * list as it is.
	 */
	private void getLearningDB(){
		//get learning from SQLite
	    Cursor mCursor = dbTalnoZa.readAllLearningData();
		int id;
		String title;
		String detail;
		if (mCursor != null) {
			// The do-while reads the current row before moving on, so the cursor must sit on the
			// first row, and the count check keeps an empty cursor from being read.
			mCursor.moveToFirst();
			listData.clear();
			
			if(mCursor.getCount() >0){
				do{
					
					id = mCursor.getInt(mCursor.getColumnIndex("guid"));
					title = mCursor.getString(mCursor.getColumnIndex("title"));
					detail = mCursor.getString(mCursor.getColumnIndex("detail"));
					
					listData.add(new LearningMemberData(Integer.toString(id), title, detail));

				}while(mCursor.moveToNext());
			}else{
				
				
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				
				alertDialog.setTitle("");
				alertDialog.setMessage("ไม่มีการเรียนรู้");
				alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					} }); 
				alertDialog.show();
				 
				
			}
			// Closed only inside the null check, after all rows are copied.
			mCursor.close();

		
		}
		
	}
	
	
	/**
	 * Called from the background task through runOnUiThread, because dialogs must be shown on the
	 * UI thread.
	 */
	public void showAlertNoLearning(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		
		alertDialog.setTitle("");
		alertDialog.setMessage("ไม่มีการเรียนรู้");
		alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			} }); 
		alertDialog.show();
	}
	
	public void showLearningDetail(String guid,String username,String detail){
		
		Intent i = new Intent(this,ShowLearningDetail.class );
		i.putExtra("guid", guid);
		i.putExtra("username", username);
		// The detail extra is added only offline, matching what ShowLearningDetail reads in that
		// case.
		if(!Resource.con_internet)
			i.putExtra("detail", detail);
		this.startActivityForResult(i, 1);
				
	}
	
	/**
	 * Fetches one page in the background; it joins listData, and the adapter is notified, in
	 * onPostExecute, on the UI thread.
	 */
	class loadLearning extends AsyncTask<Object, Integer, Object>{
		
		private final ProgressDialog dialog = new ProgressDialog(ShowAllLearningActivity.this);
		/**
		 * Each task keeps its own buffer; rows reach listData only in onPostExecute.
		 */
		private final ArrayList<LearningMemberData> rows = new ArrayList<LearningMemberData>();
		
		ShowAllLearningActivity allLearning;
		public loadLearning(ShowAllLearningActivity allLearning){
			this.allLearning = allLearning;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			String guid;
			String title;
			
			loadingMore = true;
			
			try{
				
				// Example: the second page sends limit=20&offset=20.
				String sGet = "method=blog.get_posts&username="+Resource.USER+"&context="+ getRecByAllOrMine +"&limit="+limit+"&offset="+offset+"&auth_token="+Resource.AUTH+"&api_key="+Resource.API;
				
				String result = Resource.getJSONUrl(sGet);
				
				// nextValue gives a JSONObject, a JSONArray or some other value; an object adds no
				// rows, while an empty array or any other value shows the no-learning alert.
				Object json = new JSONTokener(result).nextValue();
				if(json instanceof JSONObject){
					
				}else if(json instanceof JSONArray){
					JSONArray data = (JSONArray) json;
					
					if(data.length() == 0){
						runOnUiThread(new Runnable(){
							public void run(){
								
								allLearning.showAlertNoLearning();
							}
						});
					}else{
				
						for(int i=0;i<data.length();i++){
						
							JSONObject jsObj = data.getJSONObject(i);
							// getString throws if guid or title is missing; the exception is
							// caught below and rows parsed before it are still added.
							guid = jsObj.getString("guid");
							title = jsObj.getString("title");
							
							// Detail is left empty because the detail screen fetches it by guid.
							rows.add(new LearningMemberData(guid,title,"") );
							loadingMore = false;
						}
					}
					
					
				}else{
					runOnUiThread(new Runnable(){
						public void run(){
							allLearning.showAlertNoLearning();
						}
					});
				}
			}
			catch(JSONException e){
				// Catching here does not cancel the task, so onPostExecute still runs and
				// dismisses the progress dialog.
				e.printStackTrace();
			}
	
			
			return null;
		}
		

		@Override
		protected void onPreExecute() {

		    this.dialog.setMessage("กำลังขอข้อมูลการเรียนรู้");
		    this.dialog.setCancelable(false);
		    this.dialog.show();
		}
		
		@Override
		protected void onCancelled(Object result) {
				// Runs in place of onPostExecute when the task is cancelled, so the dialog is
				// dismissed here as well.
				dialog.dismiss();
				Toast toast = Toast.makeText(ShowAllLearningActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 25, 400);
				toast.show(); 
		}
		

		@Override
		protected void onPostExecute(Object result) {
			listData.addAll(rows);
			adapterLearning.notifyDataSetChanged();
			
			if( ! allLearning.booleanSetListener ){
				allLearning.setListener();
			}
			dialog.dismiss();
			// Advanced after every completed task, even one that added no rows.
			offset += limit;
			
		}
		

		@Override
		public void onProgressUpdate(Integer... progress) {	
			
		}
	}

}

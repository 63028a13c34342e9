/*
 * Main menu screen that wires its buttons to other screens and, when Resource.con_internet is set
 * at creation, runs a chain of background tasks that refresh data from the server and then upload
 * records queued in the local database. Each AsyncTask starts the next stage from onPostExecute on
 * the UI thread: user profile, then score, then checkin categories (each category spawning its own
 * menu-load task), then queued activity checkins, then queued learning posts. The stages share
 * pluspadsp, dbTalnoZa, the static fields of Resource and the current-record and postAct fields.
 * Every stage shows a non-cancelable progress dialog for its own duration.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talnoza.db.DBAdapterData;
import com.talnoza.image.ImageManager;
import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalnoZaMainActivity extends Activity {
	/**
	 * Receives the profile fields and the score written by the background tasks.
	 */
	private TalnoZaSharedpreference pluspadsp;
	/**
	 * Local database: checkin categories and menus are cleared and refilled from the server, and
	 * queued activity and learning rows are read, posted and then deleted.
	 */
	private DBAdapterData dbTalnoZa;
	
	Button btnAllActivity, btnLearning, btnNews, btnFriend, btnUserInfo, btnLogout, btnSetup;
	protected Handler handler;
    protected int sec = 10;
    protected ProgressDialog dialog;
    volatile boolean running = true;
    
    private ImageManager imageManager = new ImageManager();

	/**
	 * Each LoadCheckinMenu run replaces this with a new list holding one map per menu item,
	 * including its downloaded bitmap under "ImageThumBitmap".
	 */
	ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	/**
	 * guid of the activity row most recently sent; reset to "0" each time activity posting begins.
	 */
	private String currentRecordActivityCheckin;
	/**
	 * guid of the learning row most recently sent; reset to "0" each time learning posting begins.
	 */
	private String currentRecordLearning;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById below can find the buttons.
		setContentView(R.layout.main_menu);
		pluspadsp = new TalnoZaSharedpreference(getApplicationContext());
		dbTalnoZa = new DBAdapterData(this);
    	//Font Set
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/THSarabun.ttf");
		// Stored on Resource so the same typeface is reachable outside this activity.
		Resource.fontTalnoZa = face;
		btnAllActivity = (Button) findViewById(R.id.btnAllActivityAndCheckin);
		btnAllActivity.setTypeface(face);
        btnAllActivity.setOnClickListener(showActivityCheckin);
        btnLearning = (Button) findViewById(R.id.btnLearning);
        btnLearning.setTypeface(face);
        btnLearning.setOnClickListener(showLearning);
        btnNews = (Button) findViewById(R.id.btnNews);
        btnNews.setTypeface(face);
        btnNews.setOnClickListener(showNews);
        btnFriend = (Button) findViewById(R.id.btnFriend);
        btnFriend.setTypeface(face);
        btnFriend.setOnClickListener(showFriend);
        btnUserInfo = (Button) findViewById(R.id.btnUserInfo);
        btnUserInfo.setTypeface(face);
        btnUserInfo.setOnClickListener(showUserInfo);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        btnLogout.setTypeface(face);
        btnLogout.setOnClickListener(userLogout);
        // Offline, no stage of the chain runs, so queued local records stay in the database until
        // a later online start.
        if ( Resource.con_internet )
        	loadUserInfoFromServer();
	}
	
	/**
	 * Sets only the activity-checkin record, not the learning one.
	 */
	public void setCurrentRecord(String currentRec){
		this.currentRecordActivityCheckin = currentRec;
	}
	
	public void loadUserInfoFromServer()
	{
		new LoadUserInfo(this).execute();
	}
	
	public void loadUserScoreFromServer()
	{
		new LoadUserScore(this).execute();
	}

	/**
	 * First stage: fetches the profile, caches the avatar as a file and stores the fields in
	 * preferences.
	 */
	class LoadUserInfo extends AsyncTask<Object, Integer, Object> {
    	TalnoZaMainActivity activity;
	    private final ProgressDialog dialog = new ProgressDialog(TalnoZaMainActivity.this);
	    
	    public LoadUserInfo(TalnoZaMainActivity activity)
		{
			this.activity = activity;
		}
		/**
		 * Any exception is caught, so onPostExecute still runs and the score stage starts even
		 * when the profile fetch fails.
		 */
		protected Object doInBackground(Object... arg) {
			String sGet = "method=user.get_profile&username=" + Resource.USER;
			try {
				//Get JSON Data
				JSONObject data = new JSONObject(Resource.getJSONUrl(sGet));
				// "core" is read as a string and parsed again as its own object.
				JSONObject core = new JSONObject(data.getString("core"));
				String name = core.getString("name");
				String username = core.getString("username");
				String first_name = core.getString("first_name");
				String last_name = core.getString("last_name");
				String password = core.getString("password");
				String birthday = core.getString("birthday");
				String address = core.getString("address");
				String school = core.getString("school");
				
				String profile_fields = data.getString("profile_fields");
				String avatar_url = data.getString("avatar_url");
					
				//Download Image
				Bitmap newBitmap = UserInfo.loadBitmap(avatar_url);
				//Save image to INTERNAL_STORAGE
				if (newBitmap != null){
			      try {
			    	  File dir = new File("/data/data/"+Resource.PACKAGE_NAME);
			    	  if ( !dir.exists() )
			    	    dir.mkdir();

			    	  // The avatar is named after Resource.USER; createNewFile returns false if
			    	  // the file already exists, and FileOutputStream then overwrites it, so each
			    	  // sync replaces the old image.
			    	  File file = new File("/data/data/"+Resource.PACKAGE_NAME, Resource.USER + ".jpg");
			    	  file.createNewFile();

			    	  OutputStream fOut = new FileOutputStream(file);
			    	  newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			    	  
                      fOut.flush();
                      fOut.close();

			      } catch (Exception e)
			      {
			         Log.e("Exception", e.getMessage());
			      }     

				}
				//Save user info to Shared Preference
				pluspadsp.saveName(name);
				pluspadsp.saveUser(username);
				pluspadsp.savePass(password);
				pluspadsp.saveBirth(birthday);
				pluspadsp.saveAddress(address);
				pluspadsp.saveSchool(school);
			}
			catch (JSONException e) {  e.printStackTrace(); }
			catch (Exception e) { }
			
			return null;
		}
		protected void onPreExecute() {
			dialog.setMessage("กำลังขอข้อมลูผู้ใช้");
	    	dialog.setCancelable(false);
	    	dialog.show();

		}
		/**
		 * Runs instead of onPostExecute, so a cancelled task shows the toast and ends the chain
		 * there.
		 */
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(TalnoZaMainActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server" , Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			// Advances the chain to the score stage.
			activity.loadUserScoreFromServer();
			
		}
		public void onProgressUpdate(Integer... progress){
		}
	}
	
	class LoadUserScore extends AsyncTask<Object, Integer, Object> {
    	TalnoZaMainActivity activity;
	    private final ProgressDialog dialog = new ProgressDialog(TalnoZaMainActivity.this);
	    
	    public LoadUserScore(TalnoZaMainActivity activity)
		{
			this.activity = activity;
		}
		protected Object doInBackground(Object... arg) {
			String sGet = "method=activity.get.sumscore&username=" + Resource.USER + "&appid=YOUR_APP_ID";
			try {
				// The response body itself is taken as the score.
				String data = Resource.getJSONUrl(sGet);
				// A non-numeric reply stores "0"; an exception leaves the previously stored score
				// unchanged.
				if ( Resource.isNumeric(data) ){
					pluspadsp.saveScore(data);
				}else{
					pluspadsp.saveScore("0");
				}
			}
			catch (Exception e) {
			}

			return null;
		}
		protected void onPreExecute() {
			dialog.setMessage("กำลังขอคะแนนผู้ใช้");
	    	dialog.setCancelable(false);
	    	dialog.show();
		}
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(TalnoZaMainActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server" , Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			// Advances the chain to the category refresh.
			activity.loadCatagoryMenuCheckin();
		}
		public void onProgressUpdate(Integer... progress){
		}
	}
	

	public void loadCatagoryMenuCheckin()
	{
		// All categories are deleted before reloading; a negative result skips the reload and
		// every later stage, including the uploads.
		if ( dbTalnoZa.removeCheckinCatagoryDataAll() >= 0 ){
			LoadCatagoryMenu load = new LoadCatagoryMenu(this);
			load.execute();
		}
	}
	
	/**
	 * Progress values are Strings because each one carries a category typeid.
	 */
	class LoadCatagoryMenu extends AsyncTask<Object, String, Object> {
    	TalnoZaMainActivity activity;
	    private final ProgressDialog dialog = new ProgressDialog(TalnoZaMainActivity.this);
	    
	    public LoadCatagoryMenu(TalnoZaMainActivity activity)
		{
			this.activity = activity;
		}
		protected Object doInBackground(Object... arg) {
			String sGet = "method=activity.list.type&appid=YOUR_APP_ID";
			try {
				//Get JSON Data
				JSONArray data = new JSONArray(Resource.getJSONUrl(sGet));
				// An empty array only shows a toast; onPostExecute still moves on to posting.
				if ( data.length() == 0 )
					// Toasts must be shown on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(TalnoZaMainActivity.this, "No Data", Toast.LENGTH_SHORT).show();
						}
					});
				else{
					for(int i=0; i<data.length(); i++)
					{
						JSONObject jsObj = data.getJSONObject(i);
						
						String sequence = jsObj.getString("sequence");
						String typeid = jsObj.getString("typeid");
						String name = jsObj.getString("name");
						String note = jsObj.getString("note");
						//insert each category record to DB, then load its menu
						dbTalnoZa.addNewCheckinCatagoryData(sequence, typeid, name, note);
						publishProgress(typeid);
					}
				}
			}
			catch (JSONException e) {  e.printStackTrace(); }
			
			return null;
		}
		protected void onPreExecute() {
			dialog.setMessage("กำลังขอหัวข้อกิจกรรม และการทำความดี");
	    	dialog.setCancelable(false);
	    	dialog.show();

		}
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(TalnoZaMainActivity.this, "Error connecting to Server" , Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			// Advances the chain to uploading queued activity checkins.
			activity.postActivityCheckin();
		}
		public void onProgressUpdate(String... progress){
			activity.loadCheckinMenu(progress[0]);
		}
	}
	
	//Clears the stored checkin menu of the given type and loads it from the server.
	public void loadCheckinMenu(String typeid)
	{
		// Old menus of this type are removed first so the reload does not duplicate them; a
		// negative result skips the reload.
		if ( dbTalnoZa.removeCheckinMenuDataByTypeId(typeid) >= 0 ){
			new LoadCheckinMenu(this).execute(typeid);
		}
	}

	//Load each menu of a type from server and save it to SQLite DB
	class LoadCheckinMenu extends AsyncTask<Object, Integer, Object> {
    	TalnoZaMainActivity activity;
	    private final ProgressDialog dialog = new ProgressDialog(TalnoZaMainActivity.this);
	    
	    public LoadCheckinMenu(TalnoZaMainActivity context)
		{
			this.activity = context;
		}
		protected Object doInBackground(Object... arg) {
			// The typeid handed over by execute(typeid) in loadCheckinMenu.
			String typeId = (String) arg[0];
			String sGet = "method=activity.list.activity&typeid=" + typeId;
			try {
				//Get JSON Data
				JSONArray data = new JSONArray(Resource.getJSONUrl(sGet));
				MyArrList = new ArrayList<HashMap<String, Object>>(); 
				for(int i=0; i<data.length(); i++)
				{
					JSONObject c = data.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("sequence", c.getString("sequence"));
					map.put("activityid", c.getString("activityid"));
					map.put("name", c.getString("name"));
					map.put("score", c.getString("score"));
					map.put("note", c.getString("note"));
					
					// Each menu image is fetched from Resource.IMG_URL followed by the activityid
					// and ".jpg".
					String url = Resource.IMG_URL + c.getString("activityid") + ".jpg";
					Bitmap newBitmap = UserInfo.loadBitmap(url);
					if (newBitmap != null){
				      try {
				    	  File dir = new File("/data/data/"+Resource.PACKAGE_NAME);
				    	  if ( !dir.exists() )
				    		  dir.mkdir();

				    	  File file = new File("/data/data/"+Resource.PACKAGE_NAME, c.getString("activityid") + ".jpg");
				    	  // The activityid comes from the server, so the canonical-path check
				    	  // rejects names such as one containing ../ that would resolve outside
				    	  // dir; the thrown IOException is caught below, which skips only the file
				    	  // write while the item is still stored.
				    	  if ( !isInsideDir(dir, file) )
				    		  throw new IOException("Invalid image name: " + c.getString("activityid"));
				    	  // isNew is true only when the file did not exist, so each image is
				    	  // inserted into MediaStore once, not again on later reloads.
				    	  boolean isNew = file.createNewFile();

				    	  OutputStream fOut = new FileOutputStream(file);
				    	  newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				    	  
	                      fOut.flush();
	                      fOut.close();
	                      
	                      if ( isNew )
	                    	  MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
				    	  
				    	  
				      } catch (Exception e)
				      {
				         Log.e("Exception", e.getMessage());
				      }     

					}
					// May be null when the download failed.
					map.put("ImageThumBitmap", newBitmap);
					
					//Save each menu to DB
					long rs = dbTalnoZa.addNewCheckinMenuData(c.getString("sequence"), c.getString("activityid"), c.getString("name"), c.getString("score"), c.getString("note"), typeId);
					Log.d("Insert result : ", String.valueOf(rs));
					//Keep each menu together with its downloaded image
					MyArrList.add(map);
					publishProgress(i);
				}
			}
			catch (JSONException e) {  e.printStackTrace(); }
			
			return null;
		}
		protected void onPreExecute() {
			dialog.setMessage("กำลังขอกิจกรรมทำความดี");
	    	dialog.setCancelable(false);
	    	dialog.show();

		}
		public void onProgressUpdate(Integer... progress){
		}
		protected void onPostExecute(Object result) {
			dialog.dismiss();
		}
	}
	
	public void postActivityCheckin()
	{
		// The task below takes ownership of the cursor and closes it; every other path closes it
		// here or receives null.
		Cursor mCursor = dbTalnoZa.readAllActivityData();
		if ( mCursor != null ){
			// postAct becomes "A" while activity rows are being sent.
			setPostAct("A");
			currentRecordActivityCheckin = "0";
			mCursor.moveToFirst();
			int numRec = mCursor.getCount();
			if ( numRec > 0 )
			{
				postActivityCheckinFromDb asyncPost = new postActivityCheckinFromDb(this, numRec, mCursor);
				asyncPost.execute();
			} else {
				mCursor.close();
				postLearning();
			}
		} else {
			postLearning();
		}		
	}
	
	public void removeActivityCheckinFromDB()
	{
	}
	
	/**
	 * Sends each queued activity row to the server and updates a horizontal progress bar whose
	 * maximum is the row count.
	 */
	class postActivityCheckinFromDb extends AsyncTask<Object, Integer, Object> {
		TalnoZaMainActivity context;
		private final ProgressDialog dialog = new ProgressDialog(TalnoZaMainActivity.this);
		int numRec = 0;
		Cursor mCursor;

		public postActivityCheckinFromDb(TalnoZaMainActivity context, int numRec, Cursor activitycheckin)
		{
			this.context = context;
			this.numRec = numRec;
			mCursor = activitycheckin;
		}

		protected Object doInBackground(Object... params) {
			if ( mCursor != null ){
				mCursor.moveToFirst();

				int numRec = mCursor.getCount();
				if ( numRec > 0 )
				{
					do{
						int guid = mCursor.getInt(mCursor.getColumnIndex("guid"));
						String activity = mCursor.getString(mCursor.getColumnIndex("description"));
						String time_created = mCursor.getString(mCursor.getColumnIndex("time_created"));
						String username =  mCursor.getString(mCursor.getColumnIndex("owner_guid")); 
						String imageurl = mCursor.getString(mCursor.getColumnIndex("owner_avatar_url"));
						String owner_name = mCursor.getString(mCursor.getColumnIndex("owner_name"));

							//Known checkin ids are posted as checkins, anything else as a text post
							Cursor nCursor = dbTalnoZa.readCheckinNameByTypeId(activity);
							int known = nCursor.getCount();
							// Closed right after counting because only the number of matches is
							// needed.
							nCursor.close();
							if( known > 0 ){
								try {
									String encodeactivity = URLEncoder.encode(activity, "utf-8");
									String sGet = "method=plusact.new&username="+Resource.USER+"&activityid=" + activity;
									Resource.executeHttpGetPostDataOffline(context, sGet);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							else{
								try {
									String encodeactivity = URLEncoder.encode(activity, "utf-8");
									String sGet = "method=activity.post_text&message="+encodeactivity+"&username="+Resource.USER;
									Resource.executeHttpGetPostDataOffline(context, sGet);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						
				    	currentRecordActivityCheckin = String.valueOf(guid);

					    // getPosition is zero-based, so adding one makes the bar end at numRec;
					    // with four rows it reports 1, 2, 3 and 4.
					    publishProgress(mCursor.getPosition() + 1);	    	
					}
					while ( mCursor.moveToNext() );
				}
			}
			return null;
		}
		protected void onCancelled() {
			super.onCancelled();
		}
		protected void onPreExecute() {
			dialog.setMessage("กำลังส่งข้อมูลกิจกรรม และการทำความดี");
			dialog.setIndeterminate(false);
			// numRec was counted on the UI thread before execute, so the maximum is known before
			// any row is sent.
			dialog.setMax(numRec);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	dialog.setCancelable(false);
	    	dialog.show();
		}
		protected void onProgressUpdate(Integer... values) {
			dialog.setProgress(values[0]);
		}
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			mCursor.close();
			// All queued activity rows are deleted once the loop ends; the result of each
			// individual send is not consulted.
			dbTalnoZa.removeActivityAllData();
			// Advances the chain to the learning upload.
			context.postLearning();
		}

	}
	/**
	 * Same pattern as postActivityCheckin, but this is the last stage: a null or empty cursor
	 * simply ends the chain.
	 */
	public void postLearning()
	{
		Cursor mCursor = dbTalnoZa.readAllLearningData();
		if ( mCursor != null ){
			// postAct becomes "L" while learning rows are being sent.
			setPostAct("L");
			currentRecordLearning = "0";
			mCursor.moveToFirst();
			int numRec = mCursor.getCount();
			if ( numRec > 0 )
			{
				postLearningFromDb asyncPost = new postLearningFromDb(this, numRec, mCursor);
				asyncPost.execute();
			} else
				mCursor.close();
		}
	}
	/**
	 * Sends each queued learning row as a blog post built from its URL-encoded title and detail
	 * together with Resource.API.
	 */
	private class postLearningFromDb extends AsyncTask<Object, Integer, Object> {
		TalnoZaMainActivity context;
		private final ProgressDialog dialog = new ProgressDialog(TalnoZaMainActivity.this);
		int numRec = 0;
		Cursor mCursor;

		public postLearningFromDb(TalnoZaMainActivity context, int numRec, Cursor learning)
		{
			this.context = context;
			this.numRec = numRec;
			mCursor = learning;
		}

		protected Object doInBackground(Object... params) {
			if ( mCursor != null ){
			mCursor.moveToFirst();

			int numRec = mCursor.getCount();
				if ( numRec > 0 )
				{
					do{
						int id = mCursor.getInt(mCursor.getColumnIndex("guid"));
						String title = mCursor.getString(mCursor.getColumnIndex("title"));
						String detail = mCursor.getString(mCursor.getColumnIndex("detail"));
						
						try {
							String encodetitle = URLEncoder.encode(title, "utf-8");
							String encodelearning = URLEncoder.encode(detail, "utf-8");
							String sGet = "method=blog.save_post&username="+Resource.USER+"&title="+encodetitle+"&text="+encodelearning+"&api_key="+Resource.API;
							// Unlike the activity task, the current record is set before the send
							// rather than after it.
							currentRecordLearning = String.valueOf(id);
							Resource.executeHttpGetPostDataOffline(context, sGet);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					    publishProgress(mCursor.getPosition() + 1);	    	
					}
					while ( mCursor.moveToNext() );
				}
			}
			return null;
		}
		protected void onCancelled() {
			super.onCancelled();
		}
		protected void onPreExecute() {
			dialog.setMessage("กำลังส่งข้อมูลการเรียนรู้");
			dialog.setIndeterminate(false);
			dialog.setMax(numRec);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	dialog.setCancelable(false);
	    	dialog.show();
		}
		protected void onProgressUpdate(Integer... values) {
			dialog.setProgress(values[0]);
		}
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			mCursor.close();
			// Deletes all queued learning rows; nothing follows in the chain.
			dbTalnoZa.removeLearningAllData();
		}
	}
	public void removeLearningFromDB()
	{
	}

	/**
	 * Canonical paths resolve "." and ".." segments, so the prefix test compares real locations;
	 * the appended separator keeps a sibling such as /data/data/pkgX from matching base
	 * /data/data/pkg. getCanonicalPath may throw IOException, which the caller's catch handles.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and shows the logout confirmation instead of closing the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	showAlertLogout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
    /**
     * Shown by online-only buttons when Resource.con_internet is false; its button only dismisses
     * the dialog.
     */
    public void showAlertIsOffLine() 
    {        
        AlertDialog alertDialog = new AlertDialog.Builder(TalnoZaMainActivity.this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage("เมนูนี้ทำงานตอนออนไลน์เท่านั้น");
        alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            } }); 
        alertDialog.show();  
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_plus_pad_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item opens the setup confirmation; super still runs afterwards.
		if (item.getItemId() == R.id.menu_settings)
			showAlertSetup();
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Holds "A" during activity posting and "L" during learning posting; starts empty.
	 */
	public String getPostAct() {
		return postAct;
	}

	public void setPostAct(String postAct) {
		this.postAct = postAct;
	}

	private String postAct= "";
	
	/**
	 * Opens the checkin menu screen whether or not the device is online.
	 */
	private View.OnClickListener showActivityCheckin = new View.OnClickListener() {
		public void onClick(View v) {
		
	    	Intent intent = new Intent(TalnoZaMainActivity.this,ActivityCheckinMeunActivity.class);
	    	startActivity(intent);
		}
	};
	
	private View.OnClickListener showLearning = new View.OnClickListener() {
		public void onClick(View v) {
		
	    	Intent intent = new Intent(TalnoZaMainActivity.this,LearningMenuActivity.class);
	    	startActivity(intent);
		}
	};
	
	private View.OnClickListener showNews = new View.OnClickListener() {
		public void onClick(View v) {
		
			// The connection flag is checked at click time, not at creation.
			if ( Resource.con_internet ){
				Intent intent = new Intent(TalnoZaMainActivity.this,NewsDynamicMenuActivity.class);
			    startActivity(intent);
			}else 
				showAlertIsOffLine();
		}
	};
	
	private View.OnClickListener showFriend = new View.OnClickListener() {
		public void onClick(View v) {
		
			if ( Resource.con_internet ){
				Intent intent = new Intent(TalnoZaMainActivity.this,ShowAllFriendActivity.class);
			    startActivity(intent);
			}else 
				showAlertIsOffLine();
		}
	};
	
	private View.OnClickListener showUserInfo = new View.OnClickListener() {
		public void onClick(View v) {
		
	    	Intent intent = new Intent(TalnoZaMainActivity.this,UserInfo.class);
	    	startActivity(intent);
		}
	};
	
	private View.OnClickListener showSetup = new View.OnClickListener() {
		public void onClick(View v) {
		
			showAlertSetup();
		}
	};
	
	/**
	 * Shares showAlertLogout with the back key handler.
	 */
	private View.OnClickListener userLogout = new View.OnClickListener() {
		public void onClick(View v) {
			showAlertLogout();
		}
	};
	
    
	/**
	 * Confirming calls finish() on this activity; the negative button has no listener and only
	 * closes the dialog.
	 */
	public void showAlertLogout() 
	{        
	    new AlertDialog.Builder(this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle("")
	            .setMessage("คุณต้องการออกจากระบบ")
	            .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {               
	                   	finish();
	                }
	            })
	            .setNegativeButton("ยกเลิก", null)
	            .show();
	}	
	
	/**
	 * Confirming opens SetupActivity; cancelling only closes the dialog.
	 */
	public void showAlertSetup() 
	{        
	    new AlertDialog.Builder(this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle("")
	            .setMessage("คุณต้องการออกจากระบบ")
	            .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {               
	                   	 Intent intent = new Intent(TalnoZaMainActivity.this,SetupActivity.class);
	         			 startActivity(intent);
	                }
	            })
	            .setNegativeButton("ยกเลิก", null)
	            .show();
	}	
}

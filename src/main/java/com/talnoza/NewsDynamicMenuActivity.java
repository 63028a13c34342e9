/*
 * Lists the news categories for the logged-in user. onCreate starts loadNewsCatagory, and only
 * afterwards creates the adapter over listData and installs a scroll listener that moves offset
 * forward by limit when the last row is visible. The task requests group.blog.news_menu off the UI
 * thread and parses a JSON array of guid/title pairs into its own rows. When the task finishes,
 * those rows are appended to listData, or an alert is shown for an empty or non-array reply.
 * showNewsMenuSubOf opens NewsDynamicMenuSubOfActivity for one category's guid and title.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterListviewNewsMenu;
import com.talnoza.adapter.NewsMenuMemberData;
import com.zalroren.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDynamicMenuActivity extends Activity {
    /** Called when the activity is first created. */
	
	TextView tvLabelNews;
	ListView lvNewsMenu;
	
	AdapterListviewNewsMenu adapterNewsMenu;
	
	/**
	 * Backing list shared with the adapter; adding to it and calling notifyDataSetChanged is how
	 * new rows appear.
	 */
	private ArrayList<NewsMenuMemberData> listData = new ArrayList<NewsMenuMemberData>();

	/**
	 * Paging state: offset moves forward by limit, 10 at a time, and loadingMore is the busy flag
	 * that the loading task sets.
	 */
	int limit = 10;
	int offset = 0;
	boolean loadingMore = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_menu_listview);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		tvLabelNews = (TextView) findViewById(R.id.tvLabelNewsCatagory);
		tvLabelNews.setTypeface(face);
		
		lvNewsMenu = (ListView) findViewById(R.id.lvNewsCatagory);
		
		// Starting the task before the adapter exists works because onProgressUpdate and
		// onPostExecute are posted to the main thread and run only after onCreate returns.
		new loadNewsCatagory(NewsDynamicMenuActivity.this).execute();
		lvNewsMenu.setOnScrollListener(getDataOnListViewScroll);
		adapterNewsMenu = new AdapterListviewNewsMenu(NewsDynamicMenuActivity.this, listData);
		lvNewsMenu.setAdapter(adapterNewsMenu);
    }
	
    private OnScrollListener getDataOnListViewScroll = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: firstVisibleItem 5 plus 5 visible rows gives 10, which equals a total of
			// 10, so offset goes from 0 to 10.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if ((lastInScreen == totalItemCount) && !(loadingMore))
			{
				offset += limit;
			}
		}
	};
	
	/**
	 * Opens the sub-list for one category; the guid and title extras are required by
	 * NewsDynamicMenuSubOfActivity.onCreate.
	 */
	public void showNewsMenuSubOf(String guid, String title) {
		Intent i = new Intent(this, NewsDynamicMenuSubOfActivity.class);
		i.putExtra("guid", guid);
		i.putExtra("title", title);
		startActivityForResult(i, 1);
	}
	
	public void showAlertNoNews() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("");
		alertDialog.setMessage("ไม่มีหัวข้อข่าว");
		alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		alertDialog.show();
	}
	
	class loadNewsCatagory extends AsyncTask<Object, Integer, Object> {
		private final ProgressDialog dialog = new ProgressDialog(NewsDynamicMenuActivity.this);
		/**
		 * Rows are collected here off the UI thread and merged into listData only in
		 * onPostExecute, so the adapter's list changes only on the main thread.
		 */
		private final ArrayList<NewsMenuMemberData> rows = new ArrayList<NewsMenuMemberData>();
		NewsDynamicMenuActivity newsMenu;
		
		public loadNewsCatagory(NewsDynamicMenuActivity newsMenu) {
			this.newsMenu = newsMenu;
		}

		@Override
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(NewsDynamicMenuActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Set on the background thread and cleared after each parsed row, so it stays true
			// after an empty, object or failed reply.
			loadingMore = true;
			
			try {
				String sGet = "method=group.blog.news_menu&username=" + URLEncoder.encode(Resource.USER, "utf-8");
				String result = Resource.getJSONUrl(sGet);
				
				// nextValue yields a JSONObject, a JSONArray or a plain value; a plain value falls
				// to the final branch and shows the no-news alert.
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONObject) {
					// an object response is ignored
				} else if (json instanceof JSONArray) {
					JSONArray data = (JSONArray) json;
					if(data.length() == 0) {
						// Dialogs must be shown on the main thread, so the alert is posted there
						// from the background.
						runOnUiThread(new Runnable() {
							public void run() {
								newsMenu.showAlertNoNews();
							}
						});
					} else {
						for(int i=0;i<data.length();i++)
						{
							JSONObject jsObj = data.getJSONObject(i);
							String guid = jsObj.getString("guid");
							String title = jsObj.getString("title");
							
							rows.add(new NewsMenuMemberData(guid, title));
							
							// Only refreshes the adapter; listData does not change until
							// onPostExecute.
							publishProgress(i);
							
							loadingMore = false;
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							newsMenu.showAlertNoNews();
						}
					});
				}
			} catch (JSONException | UnsupportedEncodingException e) {
				e.printStackTrace();
				// cancel(false) makes onCancelled run instead of onPostExecute, so rows parsed
				// before the error are dropped and the error toast appears.
				cancel(false);
			}
			return null;
		}
		
		@Override
	    protected void onPreExecute()
	    {
	        dialog.setMessage("กำลังขอเมนูข่าว");
	        // Not cancelable, so the user waits until the task dismisses the dialog.
	        dialog.setCancelable(false);
	        dialog.show();
	    }
		
		@Override
        protected void onPostExecute(Object result) //result = value of doInBackground
        {
			dialog.dismiss();
			listData.addAll(rows);
			adapterNewsMenu.notifyDataSetChanged();
		}
		
		@Override
		public void onProgressUpdate(Integer... progress)
		{
			adapterNewsMenu.notifyDataSetChanged();
		}
	}
}

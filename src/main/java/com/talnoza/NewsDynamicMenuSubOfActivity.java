/*
 * Shows the posts of one news category, named by the guid and title extras, in pages of limit
 * rows. onCreate fetches the first page, and the scroll listener fetches the next page once the
 * last row is visible. The listener only does this when no load is running and the last page came
 * back full. Each loadNewsSubCatagory run parses guid, title and description from a JSON array and
 * appends them to listData when it finishes. showNewsDetail opens ShowNewsDetail with one post's
 * text.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterListviewNewsMenuSubOf;
import com.talnoza.adapter.NewsMenuSubOfMemberData;
import com.zalroren.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDynamicMenuSubOfActivity extends Activity {
	
	TextView tvLabelNews;
	ListView lvNewsMenu;
	
	AdapterListviewNewsMenuSubOf adapterNewsMenu;
	
	private String newsCatagory, guid;
	private ArrayList<NewsMenuSubOfMemberData> listData = new ArrayList<NewsMenuSubOfMemberData>();

	int limit = 10;
	int offset = 0;
	boolean loadingMore = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_sub_menu_listview);
        
        // getExtras() must be non-null; showNewsMenuSubOf in NewsDynamicMenuActivity supplies both
        // keys.
        guid = getIntent().getExtras().getString("guid");
        newsCatagory = getIntent().getExtras().getString("title");
        
		tvLabelNews = (TextView) findViewById(R.id.tvLabelNewsSubOf);
		tvLabelNews.setText(newsCatagory);
		tvLabelNews.setTypeface(Resource.fontTalnoZa);
		
		lvNewsMenu = (ListView) findViewById(R.id.lvNewsSubOf);
		
		// The task takes its arguments as strings in the order guid, limit, offset, here guid,
		// "10", "0".
		new loadNewsSubCatagory(this).execute(guid,String.valueOf(limit),String.valueOf(offset));
		lvNewsMenu.setOnScrollListener(getDataOnListViewScroll);
		adapterNewsMenu = new AdapterListviewNewsMenuSubOf(this, listData);
		lvNewsMenu.setAdapter(adapterNewsMenu);
    }
	
	private OnScrollListener getDataOnListViewScroll = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: after the first page, offset is 0 and the total is 10, so 10 == 0 + 10 and
			// page offset 10 is requested; if that page brings 4 rows, the total is 14, not 20,
			// and loading stops.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// Only a full last page can have a next one.
			if ((lastInScreen == totalItemCount) && !(loadingMore) && totalItemCount == offset + limit)
			{
				// Moving offset forward before the request also blocks repeats, since until new
				// rows arrive the total stays at the old offset + limit and the third condition
				// fails.
				offset += limit;
				new loadNewsSubCatagory(NewsDynamicMenuSubOfActivity.this).execute(guid,String.valueOf(limit),String.valueOf(offset));
			}
		}
	};
	
	public void showAlertNoNews() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("");
		// The category title is appended to the no-news message.
		alertDialog.setMessage("ไม่มีข่าว" + newsCatagory);
		alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		alertDialog.show();
	}
	
	/**
	 * Opens the detail screen with the post text under the "detail" extra.
	 */
	public void showNewsDetail(String detail) {
		Intent i = new Intent(this, ShowNewsDetail.class);
		i.putExtra("detail", detail);
		startActivityForResult(i, 1);
	}
	
	class loadNewsSubCatagory extends AsyncTask<Object, Integer, Object> {
		private final ProgressDialog dialog = new ProgressDialog(NewsDynamicMenuSubOfActivity.this);
		private final ArrayList<NewsMenuSubOfMemberData> rows = new ArrayList<NewsMenuSubOfMemberData>();
		NewsDynamicMenuSubOfActivity subNewMenu;
		
		public loadNewsSubCatagory(NewsDynamicMenuSubOfActivity subNewMenu) {
			this.subNewMenu = subNewMenu;
		}

		@Override
		protected void onCancelled(Object result) {
			dialog.dismiss();
			Toast toast = Toast.makeText(NewsDynamicMenuSubOfActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// These locals shadow the activity's limit and offset fields; the values come from
			// execute's arguments.
			String id = (String) params[0];
			String limit = (String) params[1];
			String offset = (String) params[2];
			loadingMore = true;
			
			try {
				// Example query for the first page: groupid=<guid>&limit=10&offset=0.
				String sGet = "method=group.blog.get_posts&groupid=" + id + "&limit=" + limit + "&offset=" + offset;
				String result = Resource.getJSONUrl(sGet);
				
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONObject) {
					// an object response is ignored
				} else if (json instanceof JSONArray) {
					JSONArray data = (JSONArray) json;
					// An empty array shows the alert on any page, including a later page reached
					// by scrolling.
					if(data.length() == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								subNewMenu.showAlertNoNews();
							}
						});
					} else {
						for(int i=0;i<data.length();i++)
						{
							JSONObject jsObj = data.getJSONObject(i);
							String guid = jsObj.getString("guid");
							String title = jsObj.getString("title");
							// The description is kept as each row's third field alongside guid and
							// title.
							String detail = jsObj.getString("description");
							
							rows.add(new NewsMenuSubOfMemberData(guid, title, detail));
							
							publishProgress(i);
							
							loadingMore = false;
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							subNewMenu.showAlertNoNews();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Cancelling routes to onCancelled, so this page's parsed rows are discarded and
				// an error toast is shown.
				cancel(false);
			}
			return null;
		}
		
		@Override
	    protected void onPreExecute()
	    {
	        dialog.setMessage("กำลังขอข่าว");
	        dialog.setCancelable(false);
	        dialog.show();
	    }
		
		@Override
        protected void onPostExecute(Object result) //result = value of doInBackground
        {
			dialog.dismiss();
			// Appends this page after the rows already shown, which keeps totalItemCount equal to
			// offset + rows for the scroll check.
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

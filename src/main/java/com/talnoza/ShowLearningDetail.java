/*
 * Shows the full text of one learning entry, identified by the guid extra. Online,
 * loadLearningDetail requests that post from the API with the username and guid read from the
 * extras and puts its "content" field into the text view. Offline, the "detail" extra passed in by
 * the list screen is shown directly. onCreate must read the extras before calling
 * showDetailLearning, because the task builds its request from those fields.
 */
package com.talnoza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.db.DBAdapterData;
import com.zalroren.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowLearningDetail extends Activity{

	
	String guid;
	String detail;
	String username;
	Button btnBackFromLearningDetail;
	TextView tvLearningDetail;
	
	private DBAdapterData dbTalnoZa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.learning_detail_activity);
		
		dbTalnoZa = new DBAdapterData(this);
		
		tvLearningDetail = (TextView)findViewById(R.id.tvLearningDetail);
		tvLearningDetail.setTypeface(Resource.fontTalnoZa);
		
		btnBackFromLearningDetail = (Button)findViewById(R.id.btnBackFromLearningDetail);
		btnBackFromLearningDetail.setTypeface(Resource.fontTalnoZa);
		btnBackFromLearningDetail.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ShowLearningDetail.this.finish();
				
			}
		});
		
		
		// getExtras returns null when the Intent has no extras; the list screen always adds guid
		// and username.
		guid = this.getIntent().getExtras().getString("guid");
		detail = this.getIntent().getExtras().getString("detail");
		
		// Offline, the passed text is shown at once, before showDetailLearning runs.
		if(!Resource.con_internet){	//no internet
			setTextToLearningDetail(this.detail);
		}
		username = this.getIntent().getExtras().getString("username");
		
		showDetailLearning();
	}
	
	public void setTextToLearningDetail(String content){
		tvLearningDetail.setText(content);
	}
	public void showDetailLearning(){
		if(Resource.con_internet){
			new loadLearningDetail().execute();
		}else{
			showLearningDetailFromDB();
		}
	}
	
	public void showLearningDetailFromDB(){
		
	}
	
	class loadLearningDetail extends AsyncTask<Object, Integer, Object>{
		private final ProgressDialog dialog = new ProgressDialog(ShowLearningDetail.this);
		
		@Override
		protected Object doInBackground(Object... params) {
			
			try{
				// Identifies the post by username and guid; this request sends no auth token.
				String sGet = "method=blog.get_post&username="+username+"&guid="+guid+"&api_key="+Resource.API;
				String result = Resource.getJSONUrl(sGet);
				
				// An empty object gives a "No Data" toast. A failed request, or a reply without
				// "content", throws; the task is then cancelled, so onCancelled shows the error and the
				// text stays unchanged.
				final JSONObject data = new JSONObject(result);
				
				if(data.length() == 0){
					// toasts must be shown from the UI thread
					runOnUiThread(new Runnable(){
						public void run(){
							Toast.makeText(ShowLearningDetail.this, "No Data",Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					
					final String content = data.getString("content");
					runOnUiThread(new Runnable(){
						public void run(){
							// The view is updated through runOnUiThread because doInBackground
							// runs off the UI thread.
							tvLearningDetail.setText(content);
						}
					});
					
				}
			}catch(JSONException e){ 
				e.printStackTrace();
				cancel(false);
			}
			catch(Exception e){
				// Any other exception is handled like a JSON failure, by cancelling.
				cancel(false);
			}
			

			return null;
		
		}

		@Override
		protected void onPreExecute() {
			
		    dialog.setMessage("กำลังขอข้อมูลรายละเอียดการเรียนรู้");
		    dialog.setCancelable(false);
		    dialog.show();
		}
		
		@Override
		protected void onCancelled(Object result) {
				// After a cancel onPostExecute does not run, so the progress dialog has to be
				// dismissed here.
				dialog.dismiss();
				Toast toast = Toast.makeText(ShowLearningDetail.this, "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP, 25, 400);
				toast.show(); 
				
		}
		
	
		@Override
		protected void onPostExecute(Object result) {
			
			// Reached on success or on an empty reply; the text was already set from
			// doInBackground.
			dialog.dismiss();
		}
	
		@Override
		public void onProgressUpdate(Integer... progress) {
			
			
		}
		
	}
	
}

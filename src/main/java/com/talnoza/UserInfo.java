/*
 * Shows the signed-in user's profile. onCreate fills the text views from values saved in
 * TalnoZaSharedpreference and shows an avatar file cached in the app's data directory, then starts
 * LoadUserScore to fetch the score. LoadUserInfo fetches the profile as JSON, downloads the avatar
 * through loadBitmap, updates the views and saved values on the UI thread, and then chains
 * LoadUserScore. Each task shows its own progress dialog in onPreExecute and dismisses it in
 * onPostExecute or onCancelled.
 */
package com.talnoza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends Activity {
	  TextView tvLabelName, tvLabelPassword, tvLabelBirthDate, tvLabelAddress,
	  tvLabelSchool,tvLabelScore,tvLabelUser,tvAddress,tvBirthdate,tvName,tvPassword,tvSchool,tvScore,tvUser;
	  ImageView imgUserInfoAvatar;
	  Button btnBackFromUserInfo;
	  private TalnoZaSharedpreference pluspadsp;
	  private static final String TAG = "Image";
	  /**
	   * Chunk size, 4096 bytes, used both for the buffered streams and for the copy loop's array.
	   */
	  private static final int IO_BUFFER_SIZE = 4 * 1024;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		pluspadsp = new TalnoZaSharedpreference(getApplicationContext());

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/THSarabun.ttf");
		
		imgUserInfoAvatar = (ImageView) findViewById(R.id.imgUserInfoAvatar);

		// Show the locally cached avatar, if any
		File imgFile = new File("/data/data/" + Resource.PACKAGE_NAME, Resource.USER + ".jpg");
	    // If no cached file exists, the image view keeps whatever the layout gives it.
	    if(imgFile.exists()){
	    	
	    	Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
	    	imgUserInfoAvatar.setImageBitmap(myBitmap);

	    }
		
	    		    
		tvLabelName = (TextView) findViewById(R.id.tvLabelname);
		tvLabelName.setTypeface(tf);

		tvName = (TextView) findViewById(R.id.user_name);
		tvName.setTypeface(tf);
		tvName.setText(pluspadsp.getName());
		
		tvLabelUser = (TextView) findViewById(R.id.tvLabelUser);
		tvLabelUser.setTypeface(tf);
		
		tvUser = (TextView) findViewById(R.id.user_username);
		tvUser.setTypeface(tf);
		tvUser.setText(pluspadsp.getUser());
		
		tvLabelBirthDate = (TextView) findViewById(R.id.tvLabelBirthdate);
		tvLabelBirthDate.setTypeface(tf);

		tvBirthdate = (TextView) findViewById(R.id.user_birdthday);
		tvBirthdate.setTypeface(tf);
		tvBirthdate.setText(pluspadsp.getBirth());

		tvLabelAddress = (TextView) findViewById(R.id.tvLabelAddress);
		tvLabelAddress.setTypeface(tf);

		tvAddress = (TextView) findViewById(R.id.user_address);
		tvAddress.setTypeface(tf);
		tvAddress.setText(pluspadsp.getAddress());
		
		tvLabelSchool = (TextView) findViewById(R.id.tvLabelSchool);
		tvLabelSchool.setTypeface(tf);

		tvSchool = (TextView) findViewById(R.id.user_school);
		tvSchool.setTypeface(tf);
		tvSchool.setText(pluspadsp.getSchool());

		tvLabelScore = (TextView) findViewById(R.id.tvLabelScore);
		tvLabelScore.setTypeface(tf);

		tvScore = (TextView) findViewById(R.id.user_score);
		// Left empty here; LoadUserScore writes the score text.
		tvScore.setTypeface(tf);
		
		btnBackFromUserInfo = (Button) findViewById(R.id.btnBackFromUserInfo);
		btnBackFromUserInfo.setTypeface(tf);
		btnBackFromUserInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Started last, because its callback writes tvScore and must find the view already bound.
		new LoadUserScore().execute();

	}

	  /**
	   * Downloads the whole response into memory, then decodes it in one call. Any IOException,
	   * including a malformed URL, is logged, and null is returned. BitmapFactory also yields null
	   * when the bytes are not an image.
	   */
	  public static Bitmap loadBitmap(String url) {
	        Bitmap bitmap = null;
	        InputStream in = null;
	        BufferedOutputStream out = null;

	        try {
	            in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);

	            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
	            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
	            copy(in, out);
	            // Flushing pushes the last buffered bytes into dataStream; without it, toByteArray
	            // could miss up to 4096 trailing bytes.
	            out.flush();

	            final byte[] data = dataStream.toByteArray();
	            BitmapFactory.Options options = new BitmapFactory.Options();


	            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);

	        } catch (IOException e) {
	            Log.e(TAG, "Could not load Bitmap from: " + url);
	        } finally {
	            // Both streams may still be null if opening the URL failed, which closeStream
	            // tolerates.
	            closeStream(in);
	            closeStream(out);
	        }

	        return bitmap;
	    }

	    private static void closeStream(Closeable stream) {
	        if (stream != null) {
	            try {
	                stream.close();
	            } catch (IOException e) {
	                Log.e(TAG, "Could not close stream", e);
	            }
	        }
	    }

	    
	    /**
	     * Only the count returned by read is written, because the last chunk is usually partial:
	     * 10000 bytes arrive as 4096, 4096 and 1808. The loop stops when read returns -1.
	     */
	    private static void copy(InputStream in, OutputStream out) throws IOException {
	        byte[] b = new byte[IO_BUFFER_SIZE];
	        int read;
	        while ((read = in.read(b)) != -1) {
	            out.write(b, 0, read);
	        }
	    }
	
	class LoadUserInfo extends
	AsyncTask<Object, Integer, Object> {
        /**
         * Built when the task object is created, so the task must be constructed while the
         * activity is alive.
         */
        private final ProgressDialog dialog = new ProgressDialog(UserInfo.this);


		@Override
		protected Object doInBackground(Object... params) {
			
			String sGet = "method=user.get_profile&username="+Resource.USER;
			try {
				
					JSONObject data = new JSONObject(Resource.getJSONUrl(sGet));
					// The text of the core field is parsed again as its own JSON object.
					JSONObject core = new JSONObject(data.getString("core"));

					final String name = core.getString("name");
					// These values are discarded, but getString throws JSONException when a key is
					// missing, so any absent field stops the whole update before the UI is
					// touched.
					core.getString("username");
					core.getString("first_name");
					core.getString("last_name");

					final String birthday = core.getString("birthday");
					final String address = core.getString("address");
					final String school = core.getString("school");
					data.getString("profile_fields");
					String avatar_url = data.getString("avatar_url");
					
					final Bitmap newBitmap = loadBitmap(avatar_url);
					
					// Views may only be changed on the UI thread, so the results are posted there
					// from the background thread.
					UserInfo.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!name.equals(null))
								tvName.setText(name);
							tvUser.setText(Resource.USER);
							// If setting the bitmap throws, a system placeholder image is shown
							// instead.
							try{
								imgUserInfoAvatar.setImageBitmap(newBitmap);
							}catch(Exception ex){
								imgUserInfoAvatar.setImageResource(android.R.drawable.ic_menu_report_image);
							}
								
							if (!birthday.equals(null)){
								tvBirthdate.setText(birthday);
								// Saving to preferences lets onCreate show these values on the
								// next visit before any network call.
								pluspadsp.saveBirth(birthday);
							}
							if (!address.equals(null)){
								tvAddress.setText(address);
								pluspadsp.saveAddress(address);
							}
							if (!school.equals(null)){
								tvSchool.setText(school);
								pluspadsp.saveSchool(school);
							}
						}
					});
					


			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}

			return null;
		}
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("กำลังขอข้อมูผู้ใช้");
			this.dialog.show();
		}

        @Override
        protected void onCancelled(Object result) {
        	this.dialog.dismiss();
            Toast toast = Toast.makeText(UserInfo.this,
                    "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        @Override
        protected void onPostExecute(Object result) {
        	this.dialog.dismiss();
            // Chaining runs the two fetches in turn, so their progress dialogs never appear
            // together.
            new LoadUserScore().execute();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

		
	}
	
	class LoadUserScore extends
	AsyncTask<Object, Integer, Object> {
        private final ProgressDialog dialog = new ProgressDialog(UserInfo.this);


		@Override
		protected Object doInBackground(Object... params) {
			
			// Resource.USER is appended to the query as is.
			String sGet = "method=activity.get.sumscore&username="+Resource.USER+"&appid=YOUR_APP_ID";
			try {
				
					// The raw string returned by Resource.getJSONUrl is taken as the score itself.
					final String data = Resource.getJSONUrl(sGet);
					
					UserInfo.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A numeric reply such as 125 is shown with the unit suffix and saved
							// as 125; anything else is shown and saved as 0.
							if (Resource.isNumeric(data)){
								tvScore.setText(data +" คะแนน");	
								pluspadsp.saveScore(data);
							}else{
								tvScore.setText("0 คะแนน");
								pluspadsp.saveScore("0");
								

							}
						}
					});
					


			} catch (Exception e) {
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
				// dialog is dismissed and the error toast appears. No UI update is posted when the
				// fetch throws.
				cancel(false);
			}

			return null;
		}
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("กำลังขอข้อมูผู้ใช้");
			this.dialog.show();
		}

        @Override
        protected void onCancelled(Object result) {
        	this.dialog.dismiss();
            Toast toast = Toast.makeText(UserInfo.this,
                    "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        @Override
        protected void onPostExecute(Object result) {
        	this.dialog.dismiss();

        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

		
	}
}

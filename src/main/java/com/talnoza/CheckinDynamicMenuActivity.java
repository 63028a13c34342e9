/*
 * Shows a grid of check-in activities for one type id and records a check-in when a cell is
 * tapped. onCreate reads the "typeId" extra, attaches ImageAdapter (which draws from MyArrList)
 * and starts getActivityCheckinDB, which builds rows from the local database and decodes images
 * from the app's data directory. A tap takes the cell's activityid and savePost either sends it
 * through Resource.wireSavePost when Resource.con_internet is set, or stores it locally with the
 * current user and shows a toast with the outcome. LoadCheckinMenu fetches the list as JSON from
 * the server, writes each image to the data directory and stores each row in the database, which
 * is where getActivityCheckinDB reads from. MyArrList is shared by the adapter, the click listener
 * and both tasks.
 */
package com.talnoza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterGridViewDynamicCheckin;
import com.talnoza.adapter.CheckinMenuDynamicMemberData;
import com.talnoza.db.DBAdapterData;
import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinDynamicMenuActivity extends Activity {

	private GridView gvCheckMenu;
	TalnoZaSharedpreference pluspadsp;
	private DBAdapterData dbTalnoZa;

	private ArrayList<CheckinMenuDynamicMemberData> listData = new ArrayList<CheckinMenuDynamicMemberData>();
	/**
	 * Each map holds the keys sequence, activityid, name, score, note and ImageThumBitmap. The
	 * list index is the grid position used by both the adapter and the click listener.
	 */
	ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
	String typeId;

	private AdapterGridViewDynamicCheckin adapterGvDynamicCheckin;

	private ImageAdapter imageAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkin_dynamic_menu);

		dbTalnoZa = new DBAdapterData(this);
		pluspadsp = new TalnoZaSharedpreference(
				this.getApplicationContext());

		gvCheckMenu = (GridView) findViewById(R.id.gvCheckMenu);
		// getExtras() returns null when the activity is started without extras, and this line
		// would then throw. CatagoryMenuCheckinActivity always supplies "typeId".
		typeId = getIntent().getExtras().getString("typeId");

		imageAdapter = new ImageAdapter(this.getApplicationContext());
		gvCheckMenu.setAdapter(imageAdapter);

		gvCheckMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// The position indexes MyArrList directly, so the grid must be showing that same
				// list for the tap to match the cell.
				String checkin = (String) MyArrList.get(position)
						.get("activityid");
				savePost(checkin, "");
			}
		});

		showDynamicCheckinMenu();

	}

	public void showDynamicCheckinMenu() {
		// The type id is passed as the task parameter and read back as params[0].
		new getActivityCheckinDB().execute(typeId);

	}

	public void showResultCheckin() {
		Toast.makeText(this,
				"บันทึกความดีสำเร็จ", Toast.LENGTH_SHORT).show();
	}

	public void showResultCheckinError() {
		Toast.makeText(this,
				"บันทึกความดีไม่สำเร็จ", Toast.LENGTH_SHORT)
				.show();
	}

	private void savePost(String checkin, String name) {
		// Online, wireSavePost receives the activity and the id, and this method shows no toast.
		// Offline, addNewActivityData returning non-zero counts as success.
		if (Resource.con_internet) {
			Resource.wireSavePost(CheckinDynamicMenuActivity.this, checkin);
		} else {
			if (dbTalnoZa.addNewActivityData(checkin, "", "", "",pluspadsp.getUser()) != 0) {
				showResultCheckin();
			} else {
				showResultCheckinError();
			}
		}
	}

	class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// The count reads the MyArrList field at the moment of the call. Reassigning the field
			// and then calling notifyDataSetChanged is therefore enough to show a new list.
			return MyArrList.size();
		}

		@Override
		public Object getItem(int position) {
			return MyArrList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ImageView icon;
			TextView txtActivityUserName;

			// A recycled cell is reused and a new one is inflated only when none is passed in.
			if (convertView == null) {

				convertView = inflater
						.inflate(R.layout.checkin_image_menu, null);
			}

			icon = (ImageView) convertView.findViewById(R.id.imgCheckin);
			// Layout parameter values are in pixels, so each cell image is forced to 80 by 80
			// pixels on every bind.
			icon.getLayoutParams().height = 80;
			icon.getLayoutParams().width = 80;
			icon.setPadding(5, 5, 5, 5);
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The fallback icon appears only when the lookup or cast throws, not when the stored
			// bitmap is null.
			try {
				icon.setImageBitmap((Bitmap) MyArrList.get(position).get(
						"ImageThumBitmap"));
			} catch (Exception e) {
				icon.setImageResource(android.R.drawable.ic_menu_report_image);
			}

			txtActivityUserName = (TextView) convertView
					.findViewById(R.id.checkin_name);
			txtActivityUserName.setText((String) MyArrList.get(position)
					.get("name"));

			return convertView;

		}
	}

	class LoadCheckinMenu extends AsyncTask<Object, Integer, Object> {
		/**
		 * The dialog belongs to the activity; it is shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				CheckinDynamicMenuActivity.this);
		CheckinDynamicMenuActivity context;

		public LoadCheckinMenu(CheckinDynamicMenuActivity context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {

			String typeId = (String) params[0];

			// The request is a query string for Resource.getJSONUrl, naming the method and the
			// type id.
			String sGet = "method=activity.list.activity&typeid=" + typeId;

			JSONArray data;
			try {
				data = new JSONArray(Resource.getJSONUrl(sGet));
				// The list is replaced before the loop, so the grid empties and then grows by one
				// item per publishProgress.
				MyArrList = new ArrayList<HashMap<String, Object>>();

				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("sequence", c.getString("sequence"));
					map.put("activityid", c.getString("activityid"));
					map.put("name", c.getString("name"));
					map.put("score", c.getString("score"));
					map.put("note", c.getString("note"));

					// The image name is the activityid plus ".jpg". The downloaded file uses the
					// same name, which is the path getActivityCheckinDB later decodes.
					String img_url = Resource.IMG_URL
							+ c.getString("activityid") + ".jpg";
					Bitmap newBitmap = UserInfo.loadBitmap(img_url);

					// save image from url

					if (newBitmap != null) {
						try {

							File direct = new File("/data/data/"
									+ Resource.PACKAGE_NAME);

							// The package directory under /data/data is created if it is missing
							// before the file is written there.
							if (!direct.exists()) {
								direct.mkdir();
							}
							File file = new File("/data/data/"
									+ Resource.PACKAGE_NAME,
									c.getString("activityid") + ".jpg");
							file.createNewFile();
							OutputStream fOut = new FileOutputStream(file);

							newBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fOut);

							fOut.flush();
							fOut.close();

							// The saved file is also inserted into the MediaStore images. Any
							// exception in this block is logged, and the row is still added with
							// the downloaded bitmap.
							MediaStore.Images.Media.insertImage(context
									.getContentResolver(), file
									.getAbsolutePath(), file.getName(), file
									.getName());
						} catch (Exception e) {
							Log.e("Exception", e.getMessage());
						}

					}

					map.put("ImageThumBitmap", newBitmap);

					// Each row is stored with its typeId so that readCheckinMenuDataByTypeId can
					// find it later; the insert result is only logged.
					Log.d("Insert result : ", String.valueOf(dbTalnoZa
							.addNewCheckinMenuData(c.getString("sequence"),
									c.getString("activityid"), c
											.getString("name"), c
											.getString("score"), c
											.getString("note"), typeId)));
					MyArrList.add(map);

					// onProgressUpdate ignores the index and simply refreshes the whole grid.
					publishProgress(i);

				}

			} catch (JSONException e) {
				// A JSON error ends the loop; rows already added stay in MyArrList, and
				// onPostExecute still dismisses the dialog.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังขอข้อมูลกิจกรรม และการทำความดี");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			imageAdapter.notifyDataSetChanged();

		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();

		}
	}

	class getActivityCheckinDB extends AsyncTask<Object, Integer, Object> {
		private final ProgressDialog dialog = new ProgressDialog(
				CheckinDynamicMenuActivity.this);
		/** Filled in the background; the grid gets it on the UI thread in onPostExecute. */
		ArrayList<HashMap<String, Object>> rows;

		@Override
		protected Object doInBackground(Object... params) {

			String typeId = (String) params[0];

			// With a null or empty cursor, rows stays null, so MyArrList is not replaced and the
			// grid keeps its current items.
			Cursor mCursor = dbTalnoZa.readCheckinMenuDataByTypeId(typeId);
			if (mCursor != null) {
				mCursor.moveToFirst();

				listData.clear();

				if (mCursor.getCount() > 0) {

					int i = 0;

					rows = new ArrayList<HashMap<String, Object>>();

					do {
						HashMap<String, Object> map = new HashMap<String, Object>();

						map.put("sequence",
								mCursor.getString(mCursor
										.getColumnIndex("sequence")));
						map.put("activityid",
								mCursor.getString(mCursor
										.getColumnIndex("activityid")));
						map.put("name", mCursor.getString(mCursor
								.getColumnIndex("name")));
						map.put("score", mCursor.getString(mCursor
								.getColumnIndex("score")));
						map.put("note", mCursor.getString(mCursor
								.getColumnIndex("note")));

						// The path is built the same way as the file LoadCheckinMenu writes:
						// /data/data/, the package name, then activityid plus ".jpg".
						String imageUri = "/data/data/"
								+ Resource.PACKAGE_NAME + "/"
								+ mCursor.getString(mCursor
										.getColumnIndex("activityid")) + ".jpg";
						// decodeFile returns null for a missing or unreadable file. The key is
						// stored either way, so the adapter always finds it.
						Bitmap newBitmap = BitmapFactory.decodeFile(imageUri);

						if (newBitmap != null) {
							map.put("ImageThumBitmap", newBitmap);
						} else {
							map.put("ImageThumBitmap", null);
						}

						rows.add(map);

						// These refreshes run while MyArrList still holds the old list; the new
						// rows appear only after onPostExecute swaps them in.
						publishProgress(i);
						i++;

					} while (mCursor.moveToNext());

				}
				mCursor.close();
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังขอข้อมูลกิจกรรม และการทำความดี");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		public void onProgressUpdate(Integer... progress) {

				imageAdapter.notifyDataSetChanged();

		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			// The swap happens on the UI thread, followed by a single refresh.
			if (rows != null) {
				MyArrList = rows;
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

}

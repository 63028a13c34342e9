/*
 * Form that records one free-text activity. The save button rejects empty input, then checks
 * Resource.con_internet. When it is set, the text is URL-encoded and posted with
 * activity.post_text through Resource.executeHttpGet. Otherwise the text is stored in the local
 * database through DBAdapterData under the saved user name, and the result is reported at once.
 * Both result methods clear the field and dismiss the shared progress dialog.
 */
package com.talnoza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.db.DBAdapterData;
import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OtherActivityActivity extends Activity {
	
	Button btnSaveOtherActivity;
	EditText etOtherActivity;
	TextView tvlabelOtherActivity;
	TalnoZaSharedpreference pluspadsp;
    /**
     * Created at the end of onCreate and only dismissed in this class, through hideProgressDialog.
     */
    public ProgressDialog dialog;
    
    
    private DBAdapterData dbTalnoZa;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbTalnoZa  = new DBAdapterData(this);
		pluspadsp = new TalnoZaSharedpreference(getApplicationContext());
		setContentView(R.layout.other_activity);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		tvlabelOtherActivity = (TextView) findViewById(R.id.tvLabelOtherActivity);
		tvlabelOtherActivity.setTypeface(face);
		etOtherActivity = (EditText) findViewById(R.id.etOtherAcvitity);
		etOtherActivity.setTypeface(face);
		btnSaveOtherActivity = (Button) findViewById(R.id.btnSaveOtherActivity);
		btnSaveOtherActivity.setTypeface(face);
		btnSaveOtherActivity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String otherActivity = etOtherActivity.getText().toString();
				if(otherActivity.equals("")) {
					Toast.makeText(OtherActivityActivity.this, "กรุณาใส่กิจกรรมที่ทำ",Toast.LENGTH_SHORT).show();
				} else {
					// The global connectivity flag picks between the server post and local
					// storage.
					if(Resource.con_internet) {
						savePost(otherActivity);
					} else {
						// offline: keep the activity in the local database
						long id = dbTalnoZa.addNewActivityData(etOtherActivity.getText().toString(),"","", "", pluspadsp.getUser());
						// The id returned by addNewActivityData decides the outcome; zero counts
						// as failure.
						if(id != 0) {
							showResultSavePostActivityComplete();
						} else {
							showResultSavePostActivityError();
						}
					}
						
				}
			}
		});
		
		// The click listener cannot fire before onCreate returns, so the dialog exists whenever
		// hideProgressDialog runs.
		dialog = new ProgressDialog(this);
	}
	
	private void savePost(String activity) {
		String encodeactivity;
		try {
			encodeactivity = URLEncoder.encode(activity, "utf-8");
			
			// Only the message is encoded, e.g. "go run" becomes message=go+run; the user name is
			// appended as it is.
			String sGet = "method=activity.post_text&message=" + encodeactivity + "&username=" + Resource.USER;
			Resource.executeHttpGet(this, sGet);
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure nothing is sent and no result message is shown.
			e.printStackTrace();
		}
	}
	
	public void showResultSavePostActivityComplete() {
		Toast.makeText(this, "บันทึกกิจกรรมสำเร็จ", Toast.LENGTH_SHORT).show();
		etOtherActivity.setText("");
		hideProgressDialog();
	}
	
	public void showResultSavePostActivityError() {
		Toast.makeText(this, "บันทึกกิจกรรมไม่สำเร็จ", Toast.LENGTH_SHORT).show();
		etOtherActivity.setText("");
		hideProgressDialog();
	}
	
	public void hideProgressDialog() {
		dialog.dismiss();
	}
}

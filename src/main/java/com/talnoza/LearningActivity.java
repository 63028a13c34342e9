/*
 * Lets the user write a learning note with a title and text and save it. Saving needs both fields
 * filled in; when Resource.con_internet is true the note is sent as a blog.save_post query through
 * Resource.executeHttpGet, otherwise it is stored locally with DBAdapterData.addNewLearningData
 * and the result is shown at once. showResultSavePostLearning closes the shared progress dialog,
 * shows the result and clears both fields.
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

public class LearningActivity extends Activity {

	TextView tvLabelLearning, tvLabelLearningTitle, tvLabelLearningDetail;
	EditText etTitle, etLearning;
	Button btnSaveLearning;
	private DBAdapterData dbTalnoZa;
	/**
	 * Public and created at the end of onCreate, so showResultSavePostLearning can dismiss it from
	 * either save path.
	 */
	public ProgressDialog dialog;
	TalnoZaSharedpreference pluspadsp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.learning_activity);
		
		Typeface fontThai = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		dbTalnoZa = new DBAdapterData(this);
		pluspadsp = new TalnoZaSharedpreference(getApplicationContext());
		
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		tvLabelLearning = (TextView) findViewById(R.id.tvLabelLearning);
		tvLabelLearning.setTypeface(fontThai);
		
		tvLabelLearningTitle = (TextView) findViewById(R.id.tvLabelLearningTitle);
		tvLabelLearningTitle.setTypeface(fontThai);
		
		etTitle = (EditText)findViewById(R.id.edLearnTitle);
		etTitle.setTypeface(fontThai);
		etTitle.setFocusable(true);
		
		tvLabelLearningDetail = (TextView) findViewById(R.id.tvLabelLearningDetail);
		tvLabelLearningDetail.setTypeface(fontThai);
		
		etLearning = (EditText)findViewById(R.id.edLearningDetail);
		etLearning.setTypeface(fontThai);
		
		btnSaveLearning = (Button) findViewById(R.id.btnLearningSave);
		btnSaveLearning.setTypeface(fontThai);
		
		btnSaveLearning.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {

				String title = etTitle.getText().toString();
				String learning = etLearning.getText().toString();
				
				// A blank title or blank text stops the save with a Thai toast; nothing is sent or
				// stored.
				if (title.equals("") || learning.equals("")) {
					Toast.makeText(LearningActivity.this, 
							"กรุณาใส่ข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
				}
				else {
					// The con_internet flag chooses between the server and the local database.
					if (Resource.con_internet) {
						saveLearning(title, learning);
					}
					else {
						String result;
						// A non-zero return from the database counts as success and zero as
						// failure.
						if (dbTalnoZa.addNewLearningData(etTitle.getText().toString(), etLearning.getText().toString()) != 0)
							result = "บันทึกข้อมูลสำเร็จ";
						else 
							result = "บันทึกข้อมูลไม่สำเร็จ";
						// The local path ends in the same result method, so the fields are cleared
						// after a local save too.
						showResultSavePostLearning(result);
					}
				}
				
			}
		});
		
		dialog = new ProgressDialog(this);
	}
	
	public void showResultSavePostLearning(String result) {
		dialog.dismiss();
		Toast.makeText(LearningActivity.this, result, Toast.LENGTH_SHORT).show(); 
		// Both fields are cleared whatever the result, ready for the next note.
		etTitle.setText("");
		etLearning.setText("");
	}
	
	private void saveLearning(String title, String learning) {
		try {
			// User name, title and text are encoded separately so Thai characters or an '&' in any
			// of them cannot cut the query short.
			String encodetitle = URLEncoder.encode(title, "utf-8");
			String encodelearning = URLEncoder.encode(learning, "utf-8");
			String sGet = "method=blog.save_post&username=" + URLEncoder.encode(Resource.USER, "utf-8") + "&title=" + encodetitle + 
					"&text=" + encodelearning + "&api_key=" + Resource.API;
			Resource.executeHttpGet(this, sGet);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the error is only logged and no request is sent.
			e.printStackTrace();
		}
	}
	
	
} // End Learning Activity

/*
 * Shows a learning menu whose two buttons open the list of saved learning notes and the
 * note-writing screen. Each button starts its activity without finishing this one, so pressing
 * Back returns here. All labels and buttons use the Thai typeface loaded from assets.
 */
package com.talnoza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class LearningMenuActivity extends Activity {

	TextView tvLabelLearning ;
	Button btnShowAllLearning, btnRecLearning;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.learning_menu);
		
		Typeface fontThai = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
		
		tvLabelLearning = (TextView) findViewById(R.id.tvLearningLabelMenu);
		tvLabelLearning.setTypeface(fontThai);
		
		btnShowAllLearning = (Button) findViewById(R.id.btnShowAllLearning);
		btnShowAllLearning.setTypeface(fontThai);
		
		// Opens the list of saved notes.
		btnShowAllLearning.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LearningMenuActivity.this, ShowAllLearningActivity.class);
				startActivity(intent);
			}
		});
		
		btnRecLearning = (Button) findViewById(R.id.btnRecLearning);
		btnRecLearning.setTypeface(fontThai);

		// Opens the screen for writing and saving a new note.
		btnRecLearning.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LearningMenuActivity.this, LearningActivity.class);
				startActivity(intent);
			}
		});
	}
}

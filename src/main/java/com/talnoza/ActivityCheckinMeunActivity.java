/*
 * Shows a menu screen with three buttons, and each button opens a different screen: the list of
 * all activities, the check-in category list or the other-activities screen. A font loaded once
 * from the app's assets is applied to the label and to all three buttons. Every listener uses a
 * plain startActivity, so this menu stays on the back stack and Back returns to it.
 */
package com.talnoza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ActivityCheckinMeunActivity extends Activity {

	TextView tvLabelActivityCheckin;

	Button bthCheckin;
	Button btnShowAllActivity;
	Button btnOtherAcvitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/THSarabun.ttf");
		// The layout must be set before the findViewById calls; otherwise they return null and the
		// setTypeface calls that follow throw a NullPointerException.
		setContentView(R.layout.activity_checkin_menu);

		tvLabelActivityCheckin = (TextView) findViewById(R.id.tvLabelActivityCheckin);
		tvLabelActivityCheckin.setTypeface(face);
		// Show All activity
		btnShowAllActivity = (Button) findViewById(R.id.btnShowAllActivity);
		btnShowAllActivity.setTypeface(face);
		btnShowAllActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityCheckinMeunActivity.this,
						ShowAllActivity.class);
				ActivityCheckinMeunActivity.this.startActivity(intent);

			}
		});
		// Checkin
		bthCheckin = (Button) findViewById(R.id.btnCheckin);
		bthCheckin.setTypeface(face);
		bthCheckin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This opens the category list, which is the route to recording a check-in.
				Intent intent = new Intent(ActivityCheckinMeunActivity.this,
						CatagoryMenuCheckinActivity.class);
				ActivityCheckinMeunActivity.this.startActivity(intent);
			}
		});
		// Other
		btnOtherAcvitity = (Button) findViewById(R.id.btnOtherActivity);
		btnOtherAcvitity.setTypeface(face);
		btnOtherAcvitity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityCheckinMeunActivity.this,
						OtherActivityActivity.class);
				ActivityCheckinMeunActivity.this.startActivity(intent);

			}
		});
	}

}

/*
 * Start menu where tapping the online image opens TalnoZaMainActivity.
 */
package com.talnoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class OnlineOfflineTalnoZa extends Activity {
	
	ImageView imgOffline, imgOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_offline);
		
		imgOnline = (ImageView) findViewById(R.id.imgMenuOnline);
		imgOnline.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No intent flags are set, so this menu stays on the back stack behind the main
				// screen.
				Intent mainIntent = new Intent(OnlineOfflineTalnoZa.this,TalnoZaMainActivity.class);
				startActivity(mainIntent);
			}
		});
	}
}

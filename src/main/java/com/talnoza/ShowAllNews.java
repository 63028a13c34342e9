/*
 * Shows the show_all_news layout and does nothing else.
 */
package com.talnoza;

import android.app.Activity;
import android.os.Bundle;

public class ShowAllNews extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_all_news);
	}

}

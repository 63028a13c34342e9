/*
 * An Android screen class that adds nothing to the base Activity.
 */
package com.talnoza.news;

import android.app.Activity;

public class NewsMenuActivity extends Activity {
	
}

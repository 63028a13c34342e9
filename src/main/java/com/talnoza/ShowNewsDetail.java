/*
 * Shows a news item's text taken from the "detail" extra of the launching Intent; nothing is
 * fetched or stored, and the back button finishes the activity.
 */
package com.talnoza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnoza.db.DBAdapterData;
import com.zalroren.Resource;

public class ShowNewsDetail extends Activity{
	
	String guid;
	String username;
	Button btnBackFromLearningDetail;
	TextView tvNewsDetail;
	
	private DBAdapterData dbTalnoZa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_detail_activity);
		
		dbTalnoZa = new DBAdapterData(this);
		
		tvNewsDetail = (TextView)findViewById(R.id.tvNewsDetail);
		tvNewsDetail.setTypeface(Resource.fontTalnoZa);
		
		btnBackFromLearningDetail = (Button)findViewById(R.id.btnBackFromLearningDetail);
		btnBackFromLearningDetail.setTypeface(Resource.fontTalnoZa);
		btnBackFromLearningDetail.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ShowNewsDetail.this.finish();
				
			}
		});
			
		// The launching Intent must carry extras, and the view shows whatever string is stored
		// under "detail".
		String detail = this.getIntent().getExtras().getString("detail");
		
		tvNewsDetail.setText(detail);
		
	}
	

}

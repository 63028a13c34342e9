/*
 * Shows learning titles as a list of buttons whose backgrounds cycle through four drawables by
 * position, and opens a title's detail when it is tapped. getView creates the holder and applies
 * the typeface only for a new row. Otherwise it reuses the holder from the view tag. It then sets
 * the background, title, guid and detail for the current entry. Each call installs a new click
 * listener that passes that entry's guid, Resource.USER and detail to
 * ShowAllLearningActivity.showLearningDetail.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talnoza.R;
import com.talnoza.ShowAllLearningActivity;
import com.zalroren.Resource;

import java.util.ArrayList;

/**
 * This is an Adapter to display listview of learning titles
 * 
 */
public class AdapterListviewLearning extends BaseAdapter {

	private Context context;
	private ArrayList<LearningMemberData> listLearningData = new ArrayList<LearningMemberData>();
	private LayoutInflater mInflater;

	private ShowAllLearningActivity control;

	public AdapterListviewLearning(ShowAllLearningActivity control, ArrayList<LearningMemberData> listData) {
		this.control = control;
		context = control.getBaseContext();
		mInflater = LayoutInflater.from(context);
		this.listLearningData = listData;
	}

	@Override
	public int getCount() {
		return listLearningData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 3 gives 3 and falls to the else branch, topic4, while position 4 gives 0 and
		// starts the cycle again with topic1.
		int topic = position % 4;
		HolderLearningListAdapter holderListAdapter;
		// The typeface is applied only when a row is first inflated. The background, title,
		// fields and listener are rebound on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_learning_listview, null);
			holderListAdapter = new HolderLearningListAdapter();
			holderListAdapter.txtTitle = (Button) convertView.findViewById(R.id.txtLearningTitle);
			holderListAdapter.txtTitle.setTypeface(Resource.fontTalnoZa);
			convertView.setTag(holderListAdapter);
			
		} 
		else {
			holderListAdapter = (HolderLearningListAdapter) convertView.getTag();
		}
		// The background is set on the title button, not on the row view, so the button itself
		// carries the colour.
		if(topic == 0){
			holderListAdapter.txtTitle.setBackgroundResource(R.drawable.topic1);
		}
		else if(topic == 1){
			holderListAdapter.txtTitle.setBackgroundResource(R.drawable.topic2);
		}
		else if(topic == 2){
			holderListAdapter.txtTitle.setBackgroundResource(R.drawable.topic3);
		}
		else {
			holderListAdapter.txtTitle.setBackgroundResource(R.drawable.topic4);
		}
		
		final String guid = listLearningData.get(position).getGuid();
		final String title = listLearningData.get(position).getTitle();
		final String detail =  listLearningData.get(position).getDetail();
		holderListAdapter.guid = guid;
		holderListAdapter.txtTitle.setText(title);
		holderListAdapter.detail = detail;
		// guid and detail are final locals captured by this listener. Setting a new listener on
		// each call keeps a recycled button from opening the detail of the entry it showed before.
		holderListAdapter.txtTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				control.showLearningDetail(guid, Resource.USER, detail);
			}
		});
		return convertView;
	}

}

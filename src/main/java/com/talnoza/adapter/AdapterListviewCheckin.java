/*
 * Binds CheckinMemberData entries to list rows that show the owner's name, a relative creation
 * time, the description and the points. Each row gets one of four backgrounds chosen by its
 * position. getView inflates a row and looks up its widgets only when no recycled view is passed.
 * At that point it sets the typeface and a pixel text size from R.dimen.m_font, and caches the
 * widgets in a holder kept as the view's tag. On every call it then applies the background and
 * overwrites the text fields from the entry at that position, so recycled rows carry no stale
 * text.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.R;
import com.talnoza.ShowAllActivity;
import com.zalroren.Resource;

import java.util.ArrayList;

/**
 * This is an Adapter to display listview of check-ins with their points
 * 
 */
public class AdapterListviewCheckin extends BaseAdapter {

	private Context context;
	private ArrayList<CheckinMemberData> listCheckinData = new ArrayList<CheckinMemberData>();
	private LayoutInflater mInflater;
	
	private ShowAllActivity control;

	/**
	 * Context for inflation and dimension lookups comes from the activity's base context. The list
	 * is kept by reference, so the adapter reflects later changes to it.
	 */
	public AdapterListviewCheckin(ShowAllActivity control, ArrayList<CheckinMemberData> listData) {
		this.control = control;
		context = control.getBaseContext();
		mInflater = LayoutInflater.from(context);
		this.listCheckinData = listData;
	}

	@Override
	public int getCount() {
		return listCheckinData.size();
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

		// Positions cycle through the four backgrounds, so position 9 gives 9 % 4 = 1 and uses
		// topic2.
		int topic =  position % 4;
		HolderCheckinListAdapter holderListAdapter;
		// The lookups, typefaces and text sizes are set only on first inflation. The background
		// and every field bound after the if/else are refreshed on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_checkin_listview, null);
			holderListAdapter = new HolderCheckinListAdapter();
			holderListAdapter.imgAvantar = (ImageView) convertView.findViewById(R.id.imgShowActivityAvantar);
			holderListAdapter.imgActivity = (ImageView) convertView.findViewById(R.id.imgShowActivity);
			
			
			holderListAdapter.txtUser = (TextView) convertView.findViewById(R.id.txtActivityUserName);
			holderListAdapter.txtUser.setTypeface(Resource.fontTalnoZa);
			// getDimension returns the dimension already converted to pixels, which is why the
			// unit passed here is COMPLEX_UNIT_PX rather than SP. Passing SP would scale the size
			// a second time.
			holderListAdapter.txtUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_font));
			
			holderListAdapter.txtActivitAddTime = (TextView) convertView.findViewById(R.id.txtTimeActivityAddAgo);
			holderListAdapter.txtActivitAddTime.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.txtActivitAddTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_font));
			
			holderListAdapter.txtActivity = (TextView) convertView.findViewById(R.id.txtActivityContent);
			holderListAdapter.txtActivity.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_font));
			
			holderListAdapter.txtActivityPoint = (TextView) convertView.findViewById(R.id.txtActivityPoint);
			holderListAdapter.txtActivityPoint.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.txtActivityPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_font));

			holderListAdapter.btnEdit = (Button) convertView.findViewById(R.id.btnEditActivity);
			holderListAdapter.btnDelete = (Button) convertView.findViewById(R.id.btnDelActivity);
			convertView.setTag(holderListAdapter);
		} 
		else {
			holderListAdapter = (HolderCheckinListAdapter) convertView.getTag();
		}
		if(topic == 0){
			convertView.setBackgroundResource(R.drawable.topic1);
		}
		else if(topic == 1){
			convertView.setBackgroundResource(R.drawable.topic2);
		}
		else if(topic == 2){
			convertView.setBackgroundResource(R.drawable.topic3);
		}
		else {
			convertView.setBackgroundResource(R.drawable.topic4);
		}
		String guid = listCheckinData.get(position).getGuid();
		String owner_name = listCheckinData.get(position).getOwnerName();
		String time_create = listCheckinData.get(position).getTimeCreated();
		String description = listCheckinData.get(position).getDescription();
		String point = listCheckinData.get(position).getPoint();
		
		holderListAdapter.guid = guid;
		holderListAdapter.txtUser.setText(owner_name);
		// The creation time goes straight to Resource.getTimeAgo, with no empty-string check such
		// as the activity list adapter makes, so every entry's time text comes from that method.
		holderListAdapter.txtActivitAddTime.setText(Resource.getTimeAgo(time_create));
		holderListAdapter.txtActivity.setText(description);
		// The points are shown exactly as the entry's string holds them, with no formatting.
		holderListAdapter.txtActivityPoint.setText(point);
		
		return convertView;
	}
	
}

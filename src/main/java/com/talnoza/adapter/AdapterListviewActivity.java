/*
 * Binds ActivityMemberData entries to list rows that show the owner's avatar and name, a relative
 * creation time and the description. getView inflates a row only when no recycled view is passed.
 * It then finds the row's widgets once, sets the app typeface on the text views and stores them in
 * a holder tagged on the view. Every call then rewrites each shown value from the entry at that
 * position, so nothing from a previously shown entry stays in a recycled row.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
 * This is an Adapter to display listview of activities with the owner's avatar
 * and name
 * 
 */
public class AdapterListviewActivity extends BaseAdapter {

	private Context context;
	private ArrayList<ActivityMemberData> listActivityData = new ArrayList<ActivityMemberData>();
	private LayoutInflater mInflater;
	/**
	 * This field is package-visible and shared across calls. Each getView overwrites it with the
	 * holder of the row being bound, so after a call it refers to the last row bound.
	 */
	HolderActivityListAdapter holderListAdapter;
	private ShowAllActivity control;

	public AdapterListviewActivity(ShowAllActivity control, ArrayList<ActivityMemberData> listData) {
		this.control = control;
		context = control.getBaseContext();
		mInflater = LayoutInflater.from(context);
		this.listActivityData = listData;
	}

	@Override
	public int getCount() {
		return listActivityData.size();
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

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_activity_listview, null);
			
			holderListAdapter = new HolderActivityListAdapter();
			holderListAdapter.imgAvantar = (ImageView) convertView.findViewById(R.id.imgShowActivityAvantar);
			holderListAdapter.txtUser = (TextView) convertView.findViewById(R.id.txtActivityUserName);
			holderListAdapter.txtUser.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.txtActivitAddTime = (TextView) convertView.findViewById(R.id.txtTimeActivityAddAgo);
			holderListAdapter.txtActivitAddTime.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.txtActivity = (TextView) convertView.findViewById(R.id.txtActivityContent);
			holderListAdapter.txtActivity.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.btnEdit = (Button) convertView.findViewById(R.id.btnEditActivity);
			holderListAdapter.btnDelete = (Button) convertView.findViewById(R.id.btnDelActivity);
			convertView.setTag(holderListAdapter);
		} 
		else {
			holderListAdapter = (HolderActivityListAdapter) convertView.getTag();
		}
		String guid = listActivityData.get(position).getGuid();
		Bitmap owner_avatar = listActivityData.get(position).getOwnerAvatar();
		String owner_name = listActivityData.get(position).getOwnerName();
		String time_create = listActivityData.get(position).getTimeCreated();
		String description = listActivityData.get(position).getDescription();

		// The avatar is set on every bind, so a recycled row whose entry has a null avatar shows
		// no image rather than the one it showed before.
		holderListAdapter.imgAvantar.setImageBitmap(owner_avatar);
		holderListAdapter.guid = guid;
		holderListAdapter.txtUser.setText(owner_name);
		
		// An empty creation time is shown as blank text and is never passed to
		// Resource.getTimeAgo. Any other value is turned into a relative time string by that
		// method.
		if(time_create.equals(""))
		{
			holderListAdapter.txtActivitAddTime.setText("");
		}
		else
		{
			holderListAdapter.txtActivitAddTime.setText(Resource.getTimeAgo(time_create));
		}
		holderListAdapter.txtActivity.setText(description);
		
		return convertView;
	}
	
}

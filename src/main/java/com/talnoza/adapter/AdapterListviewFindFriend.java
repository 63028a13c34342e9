/*
 * Lists users found by a friend search, showing each user's display name next to an add-friend
 * label. getView builds a row's holder only when the view is new, setting the app typeface on both
 * text views. Otherwise it reuses the holder from the view tag. Each call then stores the entry's
 * guid and username in that holder, which travels with the view as its tag, and writes the name to
 * the row.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnoza.FindFriendActivity;
import com.talnoza.R;
import com.zalroren.Resource;

import java.util.ArrayList;

/**
 * This is an Adapter to display listview of users found when searching for
 * friends
 * 
 */
public class AdapterListviewFindFriend extends BaseAdapter {

	private Context context;
	private ArrayList<FindFriendMemberData> listFriendData = new ArrayList<FindFriendMemberData>();
	private LayoutInflater mInflater;

	private FindFriendActivity control;

	public AdapterListviewFindFriend(FindFriendActivity control, ArrayList<FindFriendMemberData> listData) {
		this.control = control;
		context = control.getBaseContext();
		mInflater = LayoutInflater.from(context);
		this.listFriendData = listData;
	}

	@Override
	public int getCount() {
		return listFriendData.size();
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

		HolderFindFriendListAdapter holderListAdapter;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_find_friend_listview, null);
			holderListAdapter = new HolderFindFriendListAdapter();
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtFriendName);
			holderListAdapter.txtName.setTypeface(Resource.fontTalnoZa);
			// The typeface of the add label is set here. Its text comes from the layout and is not
			// changed per row.
			holderListAdapter.tvAdd = (TextView) convertView.findViewById(R.id.tvAddFriend);
			holderListAdapter.tvAdd.setTypeface(Resource.fontTalnoZa);
			
			convertView.setTag(holderListAdapter);
			
		} 
		else {
			holderListAdapter = (HolderFindFriendListAdapter) convertView.getTag();
		}
		String guid = listFriendData.get(position).getGuid();
		String user = listFriendData.get(position).getUsername();
		String name =  listFriendData.get(position).getName();
		
		// These holder fields are replaced on each bind, so a recycled row always carries the guid
		// and username of the position it now shows.
		holderListAdapter.guid = guid;
		holderListAdapter.txtName.setText(name);
		holderListAdapter.user = user;
		return convertView;
	}

}

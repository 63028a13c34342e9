/*
 * Shows FriendMemberData entries as list rows with an avatar and a name, recycling rows through a
 * holder kept in the view tag. For a new row it looks up the widgets and applies the app typeface
 * to the name and delete labels. Every call then rebinds the guid, username, name and avatar from
 * the entry at that position. The delete label is hidden on every bind.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.R;
import com.talnoza.ShowAllFriendActivity;
import com.zalroren.Resource;

import java.util.ArrayList;

/**
 * This is an Adapter to display listview of friends with their avatars
 * 
 */
public class AdapterListviewFriend extends BaseAdapter {

	private Context context;
	private ArrayList<FriendMemberData> listFriendData = new ArrayList<FriendMemberData>();
	private LayoutInflater mInflater;

	private ShowAllFriendActivity control;

	public AdapterListviewFriend(ShowAllFriendActivity control, ArrayList<FriendMemberData> listData) {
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

		HolderFriendListAdapter holderListAdapter;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_friend_listview, null);
			holderListAdapter = new HolderFriendListAdapter();
			holderListAdapter.imgFriendAvantar = (ImageView) convertView.findViewById(R.id.imgFriendAvatar);
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtFriendName);
			holderListAdapter.txtName.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.tvDelete = (TextView) convertView.findViewById(R.id.tvDelFriend);
			holderListAdapter.tvDelete.setTypeface(Resource.fontTalnoZa);
			
			convertView.setTag(holderListAdapter);
			
		} 
		else {
			holderListAdapter = (HolderFriendListAdapter) convertView.getTag();
		}
		String guid = listFriendData.get(position).getGuid();
		String user = listFriendData.get(position).getUsername();
		String name =  listFriendData.get(position).getName();
		Bitmap owner_avatar = listFriendData.get(position).getOwnerAvatar();
		
		holderListAdapter.guid = guid;
		holderListAdapter.txtName.setText(name);
		holderListAdapter.user = user;
		// A null avatar clears the image view, so a recycled row does not keep the previous
		// friend's picture.
		holderListAdapter.imgFriendAvantar.setImageBitmap(owner_avatar);
		// The label is hidden on each call, not only when the row is inflated, so it stays hidden
		// in a recycled row whatever state that row was left in. GONE also frees the label's
		// layout space, which INVISIBLE would not.
		holderListAdapter.tvDelete.setVisibility(View.GONE);
		return convertView;
	}

}

/*
 * Shows check-in menu categories as a list of text rows whose backgrounds cycle through four
 * drawables. A tap on a category name is routed to the activity that owns the list. getView
 * recycles rows through a holder kept in the view tag. On each call it sets the background from
 * the position, rebinds sequence, type id, name and note, and installs a fresh click listener.
 * That listener captures the call's type id and passes it to
 * CatagoryMenuCheckinActivity.showDynamicCheckinMenu.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnoza.CatagoryMenuCheckinActivity;
import com.talnoza.R;
import com.zalroren.Resource;

import java.util.ArrayList;

/**
 * This is an Adapter to display listview of check-in menu categories
 * 
 */
public class AdapterListviewCatagoryCheckinMenu extends BaseAdapter {

	private Context context;
	private ArrayList<CatagoryCheckinMenuMemberData> listCatagoryCheckindMenu = new ArrayList<CatagoryCheckinMenuMemberData>();
	private LayoutInflater mInflater;
	
	private CatagoryMenuCheckinActivity control;

	/**
	 * The list is stored by reference, not copied, so getCount and getView see later changes made
	 * to it.
	 */
	public AdapterListviewCatagoryCheckinMenu(CatagoryMenuCheckinActivity control, ArrayList<CatagoryCheckinMenuMemberData> listData) {
		this.control = control;
		context = control.getBaseContext();
		mInflater = LayoutInflater.from(context);
		this.listCatagoryCheckindMenu = listData;
	}

	@Override
	public int getCount() {
		return listCatagoryCheckindMenu.size();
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

		// Position modulo 4 picks the background. Positions 0, 4 and 8 use topic1, while position
		// 6 gives 2 and so uses topic3.
		int topic =  position % 4;
		HolderCatagoryMenuCheckinAdapter holderListAdapter;
		
		// Views are recycled: the holder and typeface are applied only when a row is first
		// inflated, the background on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_catagory_checkin_menu, null);
			holderListAdapter = new HolderCatagoryMenuCheckinAdapter();
			holderListAdapter.tvGoodMenu = (TextView) convertView.findViewById(R.id.tvGoodMenu);
			holderListAdapter.tvGoodMenu.setTypeface(Resource.fontTalnoZa);
			convertView.setTag(holderListAdapter);
		}
		
		else {
			holderListAdapter = (HolderCatagoryMenuCheckinAdapter) convertView.getTag();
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
		
		
		final String sequence = listCatagoryCheckindMenu.get(position).getSequence();
		final String typeid = listCatagoryCheckindMenu.get(position).getTypeid();
		final String name = listCatagoryCheckindMenu.get(position).getName();
		final String note = listCatagoryCheckindMenu.get(position).getNote();
		
		holderListAdapter.sequence = sequence;
		holderListAdapter.typeid = typeid;
		
		holderListAdapter.tvGoodMenu.setText(name);
		// The listener is replaced on each bind because a recycled row would otherwise open the
		// category of the entry it showed before.
		holderListAdapter.tvGoodMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				control.showDynamicCheckinMenu(typeid);
			}
		});
		
		
		holderListAdapter.note = note;
		
		return convertView;
	}
	
}

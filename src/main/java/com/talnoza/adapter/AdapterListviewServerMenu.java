/*
 * Lists server entries for SetupActivity as coloured buttons, one per entry. A tap copies the
 * row's guid into the activity's serverName field and does nothing else, so a later tap simply
 * overwrites the earlier choice. Rows are recycled through a holder kept in the view tag.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talnoza.R;
import com.talnoza.SetupActivity;
import com.zalroren.Resource;

import java.util.ArrayList;

public class AdapterListviewServerMenu extends BaseAdapter {
	

	//Declare
	private ArrayList<ServerMenuMemberData> listServerMenu = new ArrayList<ServerMenuMemberData>();
	private SetupActivity control;
	private LayoutInflater mInflater;
	private Context context;
	
	
	
	public AdapterListviewServerMenu(SetupActivity control,ArrayList<ServerMenuMemberData> args) {
		this.control=control;
		this.context=control.getBaseContext();
		this.mInflater=LayoutInflater.from(context);
		this.listServerMenu = args;
	}
	
	@Override
	public int getCount() {
		return listServerMenu.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderServerMenuAdapter holderListAdapter=null;
		int color=position%4;
		if(convertView==null){
			convertView= mInflater.inflate(R.layout.adapter_server_menu, null);
			holderListAdapter=new HolderServerMenuAdapter();
			// The button id in the server row layout is tvNewsMenu, the same id the news rows use.
			holderListAdapter.tvServerMenu=  (Button) convertView.findViewById(R.id.tvNewsMenu);
			holderListAdapter.tvServerMenu.setTypeface(Resource.fontTalnoZa);
			convertView.setTag(holderListAdapter);
		}else{
			holderListAdapter = (HolderServerMenuAdapter) convertView.getTag();
		}
		// background cycles through four topic colours by row position
		if(color == 0){
			holderListAdapter.tvServerMenu.setBackgroundResource(R.drawable.topic1);
		}else if(color == 1){
			holderListAdapter.tvServerMenu.setBackgroundResource(R.drawable.topic2);
		}else if(color == 2){
			holderListAdapter.tvServerMenu.setBackgroundResource(R.drawable.topic3);
		}else{
			holderListAdapter.tvServerMenu.setBackgroundResource(R.drawable.topic4);
		}
		// The entry's guid, not its title, is what a tap hands over; the title is only shown.
		// Position 7 gives 7 % 4 = 3 and the topic4 background.
		final String guid = this.listServerMenu.get(position).getGuid();
		final String title = this.listServerMenu.get(position).getTitle();
		
		holderListAdapter.server_name = guid;
		holderListAdapter.tvServerMenu.setText(title);
		holderListAdapter.tvServerMenu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				control.serverName = guid;
			}	
		});
		
		return convertView;
	}

}

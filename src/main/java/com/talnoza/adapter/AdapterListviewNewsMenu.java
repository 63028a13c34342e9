/*
 * Turns a list of news menu entries into list-view rows, one coloured button per entry. The
 * activity given to the constructor supplies the context used to inflate rows and receives each
 * tap. The list given is the only data source. Recycled rows keep their holder in the view tag, so
 * every per-row setting is redone on each bind.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talnoza.NewsDynamicMenuActivity;
import com.talnoza.R;
import com.zalroren.Resource;

import java.util.ArrayList;

/**
 * Shows each news menu entry as a button in a list. Tapping a row hands its guid and title to the
 * owning activity's showNewsMenuSubOf.
 */
public class AdapterListviewNewsMenu extends BaseAdapter {
	

	//Declare
	private ArrayList<NewsMenuMemberData> listNewsMenu = new ArrayList<NewsMenuMemberData>();
	private NewsDynamicMenuActivity control;
	private LayoutInflater mInflater;
	private Context context;
	

	public AdapterListviewNewsMenu(NewsDynamicMenuActivity control,ArrayList<NewsMenuMemberData> args) {
		this.control=control;
		this.context=control.getBaseContext();
		this.mInflater=LayoutInflater.from(context);
		this.listNewsMenu = args;
	}
	
	@Override
	public int getCount() {
		return listNewsMenu.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderNewsMenuAdapter holderListAdapter=null;
		// Position 6 gives 6 % 4 = 2, which selects topic3 below.
		int color=position%4;
		if(convertView==null){
			convertView= mInflater.inflate(R.layout.adapter_news_menu, null);
			holderListAdapter=new HolderNewsMenuAdapter();
			holderListAdapter.tvNewsMenu=  (Button) convertView.findViewById(R.id.tvNewsMenu);
			holderListAdapter.tvNewsMenu.setTypeface(Resource.fontTalnoZa);
			convertView.setTag(holderListAdapter);
		}else{
			holderListAdapter = (HolderNewsMenuAdapter) convertView.getTag();
		}
		// background cycles through four topic colours by row position
		if(color == 0){
			holderListAdapter.tvNewsMenu.setBackgroundResource(R.drawable.topic1);
		}else if(color == 1){
			holderListAdapter.tvNewsMenu.setBackgroundResource(R.drawable.topic2);
		}else if(color == 2){
			holderListAdapter.tvNewsMenu.setBackgroundResource(R.drawable.topic3);
		}else{
			holderListAdapter.tvNewsMenu.setBackgroundResource(R.drawable.topic4);
		}
		final String guid = this.listNewsMenu.get(position).getGuid();
		final String title = this.listNewsMenu.get(position).getTitle();
		
		holderListAdapter.guid = guid;
		holderListAdapter.tvNewsMenu.setText(title);
		// Set anew on every bind so a recycled button calls back with the row it now shows, not an
		// earlier one.
		holderListAdapter.tvNewsMenu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				control.showNewsMenuSubOf(guid,title);
			}	
		});
		
		return convertView;
	}

}

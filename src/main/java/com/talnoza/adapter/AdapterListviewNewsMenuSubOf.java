/*
 * Renders the sub-entries of a news menu as list-view rows, reusing the news menu row layout, and
 * sends a tapped row's detail text to the owning activity's showNewsDetail. Only the detail string
 * reaches the activity; the guid and title stay in the adapter. Row views are recycled through a
 * tag-held holder, so the background, text and listener are all rebound on each call.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talnoza.NewsDynamicMenuSubOfActivity;
import com.talnoza.R;
import com.zalroren.Resource;

import java.util.ArrayList;

public class AdapterListviewNewsMenuSubOf extends BaseAdapter {
	

	//Declare
	private ArrayList<NewsMenuSubOfMemberData> listNewsMenu = new ArrayList<NewsMenuSubOfMemberData>();
	private NewsDynamicMenuSubOfActivity control;
	private LayoutInflater mInflater;
	private Context context;
	

	public AdapterListviewNewsMenuSubOf(NewsDynamicMenuSubOfActivity control,ArrayList<NewsMenuSubOfMemberData> args) {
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
		// Gives back the position rather than the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderNewsMenuSubOfAdapter holderListAdapter=null;
		int color=position%4;
		if(convertView==null){
			convertView= mInflater.inflate(R.layout.adapter_news_menu, null);
			holderListAdapter=new HolderNewsMenuSubOfAdapter();
			// The button is stored in a TextView-typed holder field, which works because Button
			// extends TextView.
			holderListAdapter.tvNewsMenu=  (Button) convertView.findViewById(R.id.tvNewsMenu);
			holderListAdapter.tvNewsMenu.setTypeface(Resource.fontTalnoZa);
			convertView.setTag(holderListAdapter);
		}else{
			holderListAdapter = (HolderNewsMenuSubOfAdapter) convertView.getTag();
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
		// Each row reads its entry three times by position; row 9 reads entry 9 and takes topic2
		// since 9 % 4 = 1.
		final String guid = this.listNewsMenu.get(position).getGuid();
		final String title = this.listNewsMenu.get(position).getTitle();
		final String detail = this.listNewsMenu.get(position).getDetail();
		
		holderListAdapter.guid = guid;
		holderListAdapter.tvNewsMenu.setText(title);
		holderListAdapter.detail = detail;
		holderListAdapter.tvNewsMenu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				control.showNewsDetail(detail);
			}	
		});
		
		return convertView;
	}

}

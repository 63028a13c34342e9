/*
 * Fills a grid with one cell per CheckinMenuDynamicMemberData entry, showing the entry's name in
 * the app typeface and an image read from local storage by its activity id. getView inflates a
 * cell only when no recycled view is given. It looks the widgets up once and keeps them in a
 * holder stored as the view's tag. Every call then reuses that holder and rebinds the name,
 * sequence, score, note and image from the list entry at that position. The list given to the
 * constructor is kept by reference, so the count follows its current size.
 */
package com.talnoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.CheckinDynamicMenuActivity;
import com.talnoza.R;
import com.talnoza.image.ImageManager;
import com.zalroren.Resource;

import java.io.File;
import java.util.ArrayList;

/**
 * This is an Adapter to display a grid of check-in menu images with their
 * names
 * 
 */
public class AdapterGridViewDynamicCheckin extends BaseAdapter {

	private Context context;
	private ArrayList<CheckinMenuDynamicMemberData> listCheckinDynamicData = new ArrayList<CheckinMenuDynamicMemberData>();
	private LayoutInflater mInflater;
	private ImageManager imageManager;
	
	private CheckinDynamicMenuActivity control;

	/**
	 * The inflater, and later the dimension lookup for the text size, use the activity's base
	 * context rather than the activity itself.
	 */
	public AdapterGridViewDynamicCheckin(CheckinDynamicMenuActivity control, ArrayList<CheckinMenuDynamicMemberData> listData) {
		this.control = control;
		context = control.getBaseContext();
		mInflater = LayoutInflater.from(context);
		this.listCheckinDynamicData = listData;
	}

	@Override
	public int getCount() {
		return listCheckinDynamicData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the data entry, and getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderCheckinDynamicMenuListAdapter holderListAdapter;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.checkin_image_menu, null);
			
			holderListAdapter = new HolderCheckinDynamicMenuListAdapter();
			holderListAdapter.imgCheckinMenu = (ImageView) convertView.findViewById(R.id.imgCheckin);
			holderListAdapter.name = (TextView) convertView.findViewById(R.id.checkin_name);
			holderListAdapter.name.setTypeface(Resource.fontTalnoZa);
			holderListAdapter.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_font));
			convertView.setTag(holderListAdapter);
		} 
		else {
			holderListAdapter = (HolderCheckinDynamicMenuListAdapter) convertView.getTag();
		}
		
		String sequence = listCheckinDynamicData.get(position).getSequence();
		String activityid = listCheckinDynamicData.get(position).getActivityid();
		String name = listCheckinDynamicData.get(position).getName();
		String score = listCheckinDynamicData.get(position).getScore();
		String note = listCheckinDynamicData.get(position).getNote();
		
		holderListAdapter.sequence = sequence;
		holderListAdapter.name.setText(name);
		holderListAdapter.score = score;
		holderListAdapter.note = note;
		
		// The file name is the activity id plus .jpg under Resource.IMG_PATH, so an id of 12 gives
		// IMG_PATH followed by 12.jpg. The file is decoded again on every bind, and decodeFile
		// yields null when it cannot decode the file, which leaves the cell without an image.
		File imgFile = new  File(Resource.IMG_PATH + activityid + ".jpg");
		if(imgFile.exists()){
		        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				holderListAdapter.imgCheckinMenu.setImageBitmap(myBitmap);
		}
		else {
				// A recycled cell must not keep the image of the item it showed before.
				holderListAdapter.imgCheckinMenu.setImageBitmap(null);
		}
		return convertView;
	}
	
}

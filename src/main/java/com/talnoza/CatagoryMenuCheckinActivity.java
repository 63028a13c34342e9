/*
 * Lists check-in categories read from the local database. Each cursor row becomes a
 * CatagoryCheckinMenuMemberData in listData, which is handed to the list adapter. If the table has
 * no rows, an alert is shown instead. showDynamicCheckinMenu opens the activity grid for one
 * category, passing its type id as the "typeId" extra.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.adapter.AdapterListviewCatagoryCheckinMenu;
import com.talnoza.adapter.CatagoryCheckinMenuMemberData;
import com.talnoza.db.DBAdapterData;
import com.talnoza.image.ImageManager;

import java.util.ArrayList;

public class CatagoryMenuCheckinActivity extends Activity {

	TextView tvLabelCheckinCatagory;

	private DBAdapterData dbTalnoZa;
	private ListView listMember;

	/**
	 * The adapter is given this same list object, and getCheckinCatagoryFromDB refills it in
	 * place.
	 */
	private ArrayList<CatagoryCheckinMenuMemberData> listData = new ArrayList<CatagoryCheckinMenuMemberData>();

	private AdapterListviewCatagoryCheckinMenu adapterRecGoodMenu;

	private ImageManager imageManager = new ImageManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.catagory_menu_listview);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/THSarabun.ttf");
		dbTalnoZa = new DBAdapterData(this);

		tvLabelCheckinCatagory = (TextView) findViewById(R.id.tvLabelCheckinCatagory);
		tvLabelCheckinCatagory.setTypeface(face);

		listMember = (ListView) findViewById(R.id.lvRecordGood);

		showCheckinMenu();
	}

	/**
	 * The list is filled before the adapter is created, so the first layout already shows the
	 * rows.
	 */
	private void showCheckinMenu() {
		getCheckinCatagoryFromDB();
		adapterRecGoodMenu = new AdapterListviewCatagoryCheckinMenu(this,
				listData);
		listMember.setAdapter(adapterRecGoodMenu);
	}

	/**
	 * The extra key "typeId" must match the key CheckinDynamicMenuActivity reads. A result is
	 * requested with code 1, but this class does not override onActivityResult, so any result is
	 * ignored.
	 */
	public void showDynamicCheckinMenu(String typeid) {

		Intent i = new Intent(this, CheckinDynamicMenuActivity.class);
		i.putExtra("typeId", typeid);
		startActivityForResult(i, 1);

	}

	private void getCheckinCatagoryFromDB() {
		String sequence = "";
		String typeid = "";
		String name = "";
		String note = "";

		Cursor mCursor = dbTalnoZa.readAllCheckinCatagoryData();
		if (mCursor != null) {
			// The do-while below reads a row before it checks moveToNext, so the getCount guard is
			// what keeps an empty cursor from being read.
			mCursor.moveToFirst();

			// Clearing first keeps a repeated load from adding the same categories twice.
			listData.clear();

			if (mCursor.getCount() > 0) {
				do {
					sequence = mCursor.getString(mCursor
							.getColumnIndex("sequence"));
					typeid = mCursor
							.getString(mCursor.getColumnIndex("typeid"));
					name = mCursor.getString(mCursor.getColumnIndex("name"));
					note = mCursor.getString(mCursor.getColumnIndex("note"));


					// The constructor takes its arguments in the order sequence, typeid, name,
					// note.
					listData.add(new CatagoryCheckinMenuMemberData(sequence,
							typeid, name, note));
				} while (mCursor.moveToNext());
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("");
				alertDialog.setMessage("ไม่มีเมนู บันทึกความดีในอุปกรณ์");
				// The listener body is empty, so the button does nothing beyond the dialog's
				// default dismissal.
				alertDialog.setButton("ตกลง",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				alertDialog.show();
			}
			// The close sits inside the null check; with a null cursor the list stays as it was
			// and no alert appears.
			mCursor.close();
		}
	}

}

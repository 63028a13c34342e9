/*
 * Checks the screens' offline behaviour. Each test starts from the state Screens sets up (network
 * flag off, a paused background executor, the local database) and asserts on what reaches the
 * database, toasts, alerts and the next started activity. Rows are seeded straight into
 * DBAdapterData, so these tests depend on its argument order and on the screens reading the same
 * tables.
 */
package com.talnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talnoza.news.NewsMenuActivity;
import com.zalroren.Resource;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that work without the school server. */
public class OfflineJobsTest extends Screens {

	@Test
	public void startOpensLoginOnlineAndMainMenuWithoutANetwork() {
		// A connected Wi-Fi network leads to login and sets con_internet; the splash finishes, so
		// back does not return to it.
		network(ConnectivityManager.TYPE_WIFI, true);
		SplashTalnoZa splash = open(SplashTalnoZa.class);
		next(splash, LoginTalnoZa.class);
		assertTrue(splash.isFinishing());
		assertTrue(Resource.con_internet);

		// With the network down, the splash skips login and opens the main menu.
		network(ConnectivityManager.TYPE_WIFI, false);
		splash = open(SplashTalnoZa.class);
		next(splash, TalnoZaMainActivity.class);
		assertTrue(splash.isFinishing());

		// A mobile connection counts as online too.
		network(ConnectivityManager.TYPE_MOBILE, true);
		next(open(SplashTalnoZa.class), LoginTalnoZa.class);
	}

	@Test
	public void mainMenuOpensItsScreensAndAsksBeforeLeaving() {
		TalnoZaMainActivity main = open(TalnoZaMainActivity.class);
		click(main, R.id.btnAllActivityAndCheckin);
		next(main, ActivityCheckinMeunActivity.class);
		click(main, R.id.btnLearning);
		next(main, LearningMenuActivity.class);
		click(main, R.id.btnUserInfo);
		next(main, UserInfo.class);

		// News and friends need the server, so offline they alert and start nothing.
		click(main, R.id.btnNews);
		assertEquals("เมนูนี้ทำงานตอนออนไลน์เท่านั้น", alert());
		// Clears the first dialog so that the next alert() fails if the friend button shows none,
		// instead of reading the news alert again.
		ShadowAlertDialog.reset();
		click(main, R.id.btnFriend);
		assertEquals("เมนูนี้ทำงานตอนออนไลน์เท่านั้น", alert());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// Leaving asks first: neither the back key nor the logout button finishes the screen until
		// the dialog's positive button is pressed.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("คุณต้องการออกจากระบบ", alert());
		click(main, R.id.btnLogout);
		assertTrue(!main.isFinishing());
		confirm();
		assertTrue(main.isFinishing());
	}

	@Test
	public void activityMenuOpensItsThreeScreens() {
		ActivityCheckinMeunActivity menu = open(ActivityCheckinMeunActivity.class);
		click(menu, R.id.btnShowAllActivity);
		next(menu, ShowAllActivity.class);
		click(menu, R.id.btnCheckin);
		next(menu, CatagoryMenuCheckinActivity.class);
		click(menu, R.id.btnOtherActivity);
		next(menu, OtherActivityActivity.class);
	}

	@Test
	public void checkInOfflineKeepsTheChosenActivity() {
		// Only the first menu row shares the category's typeid "7" in its last argument; the
		// second, under "9", must be left out of the grid.
		db.addNewCheckinCatagoryData("1", "7", "ช่วยเหลือ", "");
		db.addNewCheckinMenuData("1", "71", "ช่วยครู", "5", "", "7");
		db.addNewCheckinMenuData("2", "99", "อื่น", "5", "", "9");
		CatagoryMenuCheckinActivity categories = open(CatagoryMenuCheckinActivity.class);
		View category = row(categories, R.id.lvRecordGood, 0);
		assertEquals("ช่วยเหลือ", text(category, R.id.tvGoodMenu));
		category.findViewById(R.id.tvGoodMenu).performClick();
		// The intent the category row started is reused, so the grid gets the same extras.
		Intent intent = next(categories, CheckinDynamicMenuActivity.class);

		CheckinDynamicMenuActivity grid = openWhileShown(CheckinDynamicMenuActivity.class, intent, R.id.gvCheckMenu);
		AdapterView<?> items = grid.findViewById(R.id.gvCheckMenu);
		assertEquals(1, items.getAdapter().getCount());
		View item = row(grid, R.id.gvCheckMenu, 0);
		assertEquals("ช่วยครู", text(item, R.id.checkin_name));
		// Offline, tapping an item stores its activity id "71", not its name, as the kept
		// activity's description.
		items.performItemClick(item, 0, 0);

		Cursor kept = db.readAllActivityData();
		assertEquals(1, kept.getCount());
		assertEquals("71", kept.getString(kept.getColumnIndex("description")));
		assertEquals("บันทึกความดีสำเร็จ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkInWithNoStoredCategoriesAlerts() {
		open(CatagoryMenuCheckinActivity.class);
		assertEquals("ไม่มีเมนู บันทึกความดีในอุปกรณ์", alert());
	}

	@Test
	public void otherActivityOfflineIsKeptAndEmptyTextRefused() {
		OtherActivityActivity other = open(OtherActivityActivity.class);
		// Empty text is refused before anything is written.
		click(other, R.id.btnSaveOtherActivity);
		assertEquals("กรุณาใส่กิจกรรมที่ทำ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.readAllActivityData().getCount());

		type(other, R.id.etOtherAcvitity, "เก็บขยะ");
		click(other, R.id.btnSaveOtherActivity);
		Cursor kept = db.readAllActivityData();
		assertEquals("เก็บขยะ", kept.getString(kept.getColumnIndex("description")));
		assertEquals("บันทึกกิจกรรมสำเร็จ", ShadowToast.getTextOfLatestToast());
		// After a save the field is cleared for the next entry.
		assertEquals("", text(other.getWindow().getDecorView(), R.id.etOtherAcvitity));
	}

	@Test
	public void allActivitiesOfflineShowCheckInsByTheirMenuName() {
		open(ShowAllActivity.class);
		assertEquals("ไม่มีการทำกิจกรรมและเช็คอินความดี", alert());

		// A kept description equal to a stored menu's activity id is shown as that menu's name;
		// any other text is shown as written, with rows in the order they were added.
		db.addNewCheckinMenuData("1", "71", "ช่วยครู", "5", "", "7");
		db.addNewActivityData("71", "", "", "", "somchai");
		db.addNewActivityData("อ่านหนังสือ", "", "", "", "somchai");
		ShowAllActivity all = open(ShowAllActivity.class);
		assertEquals("ช่วยครู", text(row(all, R.id.lvAllActivity, 0), R.id.txtActivityContent));
		assertEquals("อ่านหนังสือ", text(row(all, R.id.lvAllActivity, 1), R.id.txtActivityContent));
		assertEquals("somchai", text(row(all, R.id.lvAllActivity, 1), R.id.txtActivityUserName));
	}

	@Test
	public void learningMenuOpensListAndForm() {
		LearningMenuActivity menu = open(LearningMenuActivity.class);
		click(menu, R.id.btnShowAllLearning);
		next(menu, ShowAllLearningActivity.class);
		click(menu, R.id.btnRecLearning);
		next(menu, LearningActivity.class);
	}

	@Test
	public void learningNoteOfflineIsKeptAndEmptyFieldRefused() {
		LearningActivity form = open(LearningActivity.class);
		// A title alone is refused; both title and detail are needed.
		type(form, R.id.edLearnTitle, "คณิต");
		click(form, R.id.btnLearningSave);
		assertEquals("กรุณาใส่ข้อมูลให้ครบถ้วน", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.readAllLearningData().getCount());

		type(form, R.id.edLearningDetail, "เศษส่วน");
		click(form, R.id.btnLearningSave);
		Cursor kept = db.readAllLearningData();
		assertEquals("คณิต", kept.getString(kept.getColumnIndex("title")));
		assertEquals("เศษส่วน", kept.getString(kept.getColumnIndex("detail")));
		assertEquals("บันทึกข้อมูลสำเร็จ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void learningListOfflineOpensTheStoredDetail() {
		db.addNewLearningData("คณิต", "เศษส่วน");
		ShowAllLearningActivity list = open(ShowAllLearningActivity.class);
		View title = row(list, R.id.lvAllTitleLearning, 0);
		assertEquals("คณิต", text(title, R.id.txtLearningTitle));
		title.findViewById(R.id.txtLearningTitle).performClick();

		// The detail comes from the stored row, not from the server.
		ShowLearningDetail detail = open(ShowLearningDetail.class, next(list, ShowLearningDetail.class));
		assertEquals("เศษส่วน", text(detail.getWindow().getDecorView(), R.id.tvLearningDetail));
	}

	@Test
	public void onlineImageOpensMainMenu() {
		OnlineOfflineTalnoZa chooser = open(OnlineOfflineTalnoZa.class);
		click(chooser, R.id.imgMenuOnline);
		next(chooser, TalnoZaMainActivity.class);
	}

	@Test
	public void smallScreensOpen() {
		// Checks only that these screens start offline without throwing, and that registration
		// shows a full-name field.
		open(ShowAllNews.class);
		open(NewsMenuActivity.class);
		UserRegister register = open(UserRegister.class);
		assertTrue(register.findViewById(R.id.edFullName) instanceof EditText);
	}

	@Test
	public void storedRowsRefuseNullAndEmptyAtOnce() {
		// A null description is refused with -1 and no row, while removeActivityAllData returns
		// how many rows it deleted.
		assertEquals(-1, db.addNewActivityData(null, "", "", "", "somchai"));
		db.addNewActivityData("a", "", "", "", "somchai");
		db.addNewActivityData("b", "", "", "", "somchai");
		assertEquals(2, db.removeActivityAllData());
		assertEquals(0, db.readAllActivityData().getCount());
	}
}

/*
 * Runs the screens against SchoolServer, seeded from SEED, with Resource pointed at its loopback
 * port and con_internet set, so each request a screen makes travels over HTTP. Background tasks
 * still wait on the paused executor from Screens, so tests call settle or the load helpers to let
 * replies arrive. Assertions read the screens' views and toasts, and ask the server again through
 * Resource.getJSONUrl to see what it recorded.
 */
package com.talnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnoza.stub.SchoolServer;

import java.net.URLEncoder;
import com.zalroren.Resource;
import com.zalroren.TalnoZaSharedpreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the school server: here its stand-in, on a free loopback port. */
public class OnlineJobsTest extends Screens {

	/**
	 * Seed for the server: three users, one friendship between the first two, two check-in
	 * categories with three activities worth 5, 3 and 10, two wire posts at times 1000 and 2000,
	 * two notes, and one news group with a single post.
	 */
	static final String SEED = "{users:["
			+ "{username:'somchai',password:'1234',name:'สมชาย ใจดี',first_name:'สมชาย',last_name:'ใจดี',birthday:'2008-05-01',address:'12 ถนนพหลโยธิน',school:'บ้านสวน'},"
			+ "{username:'somsri',password:'1234',name:'สมศรี มีสุข',first_name:'สมศรี',last_name:'มีสุข',birthday:'',address:'',school:''},"
			+ "{username:'mana',password:'1234',name:'มานะ ขยัน',first_name:'มานะ',last_name:'ขยัน',birthday:'',address:'',school:''}],"
			+ "friends:[['somchai','somsri']],"
			+ "types:[{sequence:'1',typeid:'1',name:'ช่วยเหลือ',note:'',activities:["
			+ "{sequence:'1',activityid:'11',name:'ช่วยครู',score:'5',note:''},{sequence:'2',activityid:'12',name:'ช่วยเพื่อน',score:'3',note:''}]},"
			+ "{sequence:'2',typeid:'2',name:'สิ่งแวดล้อม',note:'',activities:[{sequence:'3',activityid:'21',name:'ปลูกต้นไม้',score:'10',note:''}]}],"
			+ "wire:[{username:'somsri',description:'อ่านหนังสือ',time_created:1000},{username:'mana',description:'เตะบอล',time_created:2000}],"
			+ "blogs:[{username:'somchai',title:'เศษส่วน',content:'หาตัวส่วนร่วมก่อน'},{username:'somsri',title:'ฟิสิกส์',content:'แรง'}],"
			+ "news:[{guid:'501',title:'ข่าวโรงเรียน',posts:[{guid:'601',title:'วันไหว้ครู',description:'พิธีที่หอประชุม'}]}]}";

	SchoolServer server;
	TalnoZaSharedpreference prefs;

	@Before
	public void online() throws Exception {
		JSONObject seed = new JSONObject(SEED);
		JSONArray news = seed.getJSONArray("news").getJSONObject(0).getJSONArray("posts");
		// Ten more posts under the news group, with guids "602" up to "6011", make eleven in all,
		// so the list needs a second page of ten.
		for (int i = 2; i <= 11; i++) // one more than a page of ten
			news.put(new JSONObject().put("guid", "60" + i).put("title", "ข่าว " + i).put("description", ""));
		// Port 0 lets the server take any free port, which port() reads back.
		server = new SchoolServer(seed, 0);
		Resource.URL = "http://127.0.0.1:" + server.port() + "/api";
		Resource.IMG_URL = "http://127.0.0.1:" + server.port() + "/images/";
		Resource.con_internet = true;
		Resource.USER = "somchai";
		Resource.AUTH = "";
		prefs = new TalnoZaSharedpreference(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	static String ask(String query) {
		return Resource.getJSONUrl(query);
	}

	static String score(String user) {
		return ask("method=activity.get.sumscore&username=" + user);
	}

	@Test
	public void loginKeepsTheTokenAndOpensMainMenuOnTheSavedServer() {
		// The settings hold the live server while Resource.URL points at a closed port, so a
		// successful login shows that LoginTalnoZa read the server from the settings.
		prefs.saveTalnozaServer(Resource.URL);
		Resource.URL = "http://127.0.0.1:1/none";
		LoginTalnoZa login = open(LoginTalnoZa.class);
		type(login, R.id.edUser, "somchai");
		click(login, R.id.btnLogin);
		// With no password the form alerts without sending a request.
		assertEquals("กรุณาใส่ User หรือ Password", alert());

		type(login, R.id.edPassword, "0000");
		click(login, R.id.btnLogin);
		// A wrong password gets an error status, which reads as "" and so as a failed login.
		assertEquals("ล๊อคอินไม่สำเร็จ กรุณาตรวจสอบชื่อผุ้ใช้และรหัสผ่าน", ShadowToast.getTextOfLatestToast());

		type(login, R.id.edPassword, "1234");
		click(login, R.id.btnLogin);
		// On success the token is kept in AUTH, and the user is kept both in Resource and in
		// prefs.
		next(login, TalnoZaMainActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(Resource.AUTH.length() > 0);
		assertEquals("somchai", Resource.USER);
		assertEquals("somchai", prefs.getUser());
	}

	@Test
	public void mainMenuSyncStoresProfileAndMenusAndSendsWhatWasKeptOffline() {
		// Kept offline: check-in "11", worth 5 in SEED, one free-text activity and one learning
		// note.
		db.addNewActivityData("11", "", "", "", "somchai");
		db.addNewActivityData("เก็บขยะ", "", "", "", "somchai");
		db.addNewLearningData("เคมี", "อะตอม");
		open(TalnoZaMainActivity.class);

		assertEquals("สมชาย ใจดี", prefs.getName());
		assertEquals("2008-05-01", prefs.getBirth());
		assertEquals("12 ถนนพหลโยธิน", prefs.getAddress());
		assertEquals("บ้านสวน", prefs.getSchool());
		// The stored score is "0" even though the server counts 5 once the kept check-in is sent.
		assertEquals("0", prefs.getScore());
		// The two categories and their three activities from SEED are stored for offline use.
		assertEquals(2, db.readAllCheckinCatagoryData().getCount());
		assertEquals(3, db.readCheckinMenuDataByAll().getCount());

		// The kept rows reached the server, and the local tables were emptied afterwards.
		assertEquals("5", score("somchai"));
		String mine = ask("method=wire.get_posts&username=somchai&context=mine");
		assertTrue(mine, mine.contains("ช่วยครู") && mine.contains("เก็บขยะ"));
		String notes = ask("method=blog.get_posts&username=somchai&context=mine");
		assertTrue(notes, notes.contains("เคมี"));
		assertEquals(0, db.readAllActivityData().getCount());
		assertEquals(0, db.readAllLearningData().getCount());
	}

	@Test
	public void syncKeepsEveryCategorysMenusWhenTheirLoadsInterleave() {
		// setup without settle, so the sync's background loads can be released one at a time.
		Robolectric.buildActivity(TalnoZaMainActivity.class).setup();
		// Runs UI and background work until the category list is stored.
		while (db.readAllCheckinCatagoryData().getCount() == 0) {
			shadowOf(Looper.getMainLooper()).idle();
			tasks.runAll();
		}
		// The first category's menus are stored before the UI thread hears of the second category.
		while (!tasks.hasQueuedTasks())
			shadowOf(Looper.getMainLooper()).runOneTask();
		// Runs only that first menu load, then lets everything else finish; both categories' menus
		// must survive, 2 + 1 = 3.
		tasks.runNext();
		settle();
		assertEquals(3, db.readCheckinMenuDataByAll().getCount());
	}

	@Test
	public void syncSendsLearningNotesKeptOfflineWhenNoActivityWasKept() {
		// Only a learning note is kept, to show it is sent even when the activity table is empty.
		db.addNewLearningData("เคมี", "อะตอม");
		open(TalnoZaMainActivity.class);
		assertTrue(ask("method=blog.get_posts&username=somchai&context=mine").contains("เคมี"));
		assertEquals(0, db.readAllLearningData().getCount());
	}

	@Test
	public void settingsListsTheServersAndSavesTheChosenOne() {
		TalnoZaMainActivity main = open(TalnoZaMainActivity.class);
		// The settings item asks first; confirm() accepts.
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		confirm();
		SetupActivity setup = open(SetupActivity.class, next(main, SetupActivity.class));
		// Saving with no server chosen is refused.
		click(setup, R.id.btnSaveServer);
		assertEquals("กรุณาใส่ชื่อ Server", ShadowToast.getTextOfLatestToast());

		// The server list shows the news groups; choosing one saves its guid, "501", as the
		// server.
		View server = row(setup, R.id.lvServerName, 0);
		assertEquals("ข่าวโรงเรียน", text(server, R.id.tvNewsMenu));
		server.findViewById(R.id.tvNewsMenu).performClick();
		click(setup, R.id.btnSaveServer);
		assertEquals("บันทึก Server สำเร็จ", ShadowToast.getTextOfLatestToast());
		assertEquals("501", prefs.getTalnozaServer());
	}

	@Test
	public void checkInOnlineIsRecordedByTheServer() {
		// Activity 21, worth 10, sits under typeId 2; online, the tap goes to the server and
		// nothing is kept locally.
		db.addNewCheckinMenuData("1", "21", "ปลูกต้นไม้", "10", "", "2");
		CheckinDynamicMenuActivity grid = open(CheckinDynamicMenuActivity.class,
				new Intent().putExtra("typeId", "2"));
		AdapterView<?> items = grid.findViewById(R.id.gvCheckMenu);
		items.performItemClick(row(grid, R.id.gvCheckMenu, 0), 0, 0);
		settle();
		assertEquals("บันทึกความดีสำเร็จ", ShadowToast.getTextOfLatestToast());
		assertEquals("10", score("somchai"));
		assertEquals(0, db.readAllActivityData().getCount());
	}

	@Test
	public void otherActivityOnlineBecomesAWirePost() {
		OtherActivityActivity other = open(OtherActivityActivity.class);
		// The ampersand must reach the server inside the message rather than splitting the query.
		type(other, R.id.etOtherAcvitity, "ล้างจาน & กวาดบ้าน");
		click(other, R.id.btnSaveOtherActivity);
		assertEquals("บันทึกกิจกรรมสำเร็จ", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(other.getWindow().getDecorView(), R.id.etOtherAcvitity));
		assertTrue(ask("method=wire.get_posts&username=somchai&context=mine").contains("ล้างจาน & กวาดบ้าน"));
	}

	@Test
	public void allActivitiesOnlineAreFilteredNewestFirst() throws Exception {
		// A post made now is newer than the seeded 2000 and 1000, so it must come first.
		ask("method=activity.post_text&username=somchai&message=" + URLEncoder.encode("ว่ายน้ำ", "utf-8"));
		ShowAllActivity all = openWhileShown(ShowAllActivity.class, null, R.id.lvAllActivity);
		assertEquals("ว่ายน้ำ", text(row(all, R.id.lvAllActivity, 0), R.id.txtActivityContent));
		assertEquals("เตะบอล", text(row(all, R.id.lvAllActivity, 1), R.id.txtActivityContent));
		assertEquals("อ่านหนังสือ", text(row(all, R.id.lvAllActivity, 2), R.id.txtActivityContent));
		// The row shows the poster's display name from the users, and time 1000 reads in days.
		assertEquals("สมศรี มีสุข", text(row(all, R.id.lvAllActivity, 2), R.id.txtActivityUserName));
		assertTrue(text(row(all, R.id.lvAllActivity, 2), R.id.txtTimeActivityAddAgo).endsWith("วันที่แล้ว"));

		// The own filter leaves only the user's post; the friend filter leaves only the friend's
		// post, since the third user is not a friend.
		click(all, R.id.btnMyActivity);
		assertEquals(1, ((AdapterView<?>) all.findViewById(R.id.lvAllActivity)).getCount());
		assertEquals("ว่ายน้ำ", text(row(all, R.id.lvAllActivity, 0), R.id.txtActivityContent));
		click(all, R.id.btnFriendActivity);
		assertEquals(1, ((AdapterView<?>) all.findViewById(R.id.lvAllActivity)).getCount());
		assertEquals("อ่านหนังสือ", text(row(all, R.id.lvAllActivity, 0), R.id.txtActivityContent));
	}

	@Test
	public void allActivitiesOnlineLoadTheNextPageAtTheEnd() {
		// 21 posts plus the two seeded ones make 23, more than the first page of 20.
		for (int i = 0; i < 21; i++)
			ask("method=activity.post_text&username=somchai&message=" + i);
		ShowAllActivity all = open(ShowAllActivity.class);
		ListView list = all.findViewById(R.id.lvAllActivity);
		assertEquals(20, list.getCount());
		// Moving to the last row and laying the list out again lets it reach its end, which loads
		// the remaining 3.
		list.setSelection(19);
		row(all, R.id.lvAllActivity, 0);
		settle();
		assertEquals(23, list.getCount());
	}

	@Test
	public void learningNoteOnlineIsListedAndItsDetailFetched() {
		LearningActivity form = open(LearningActivity.class);
		type(form, R.id.edLearnTitle, "เคมี");
		type(form, R.id.edLearningDetail, "อะตอม");
		click(form, R.id.btnLearningSave);
		assertEquals("บันทึกข้อมูลสำเร็จ", ShadowToast.getTextOfLatestToast());

		// The list holds only the user's own notes, the seeded one and the new one, newest first;
		// the friend's note is left out.
		ShowAllLearningActivity list = openWhileShown(ShowAllLearningActivity.class, null, R.id.lvAllTitleLearning);
		assertEquals(2, ((AdapterView<?>) list.findViewById(R.id.lvAllTitleLearning)).getCount());
		View title = row(list, R.id.lvAllTitleLearning, 0);
		assertEquals("เคมี", text(title, R.id.txtLearningTitle));
		title.findViewById(R.id.txtLearningTitle).performClick();
		ShowLearningDetail detail = open(ShowLearningDetail.class, next(list, ShowLearningDetail.class));
		assertEquals("อะตอม", text(detail.getWindow().getDecorView(), R.id.tvLearningDetail));
	}

	@Test
	public void newsGroupsLeadToAPostsText() {
		// Groups, then their posts, then a post's text, each fetched from the server as a row is
		// tapped.
		NewsDynamicMenuActivity groups = openWhileShown(NewsDynamicMenuActivity.class, null, R.id.lvNewsCatagory);
		View group = row(groups, R.id.lvNewsCatagory, 0);
		assertEquals("ข่าวโรงเรียน", text(group, R.id.tvNewsMenu));
		group.findViewById(R.id.tvNewsMenu).performClick();

		NewsDynamicMenuSubOfActivity posts = openWhileShown(NewsDynamicMenuSubOfActivity.class,
				next(groups, NewsDynamicMenuSubOfActivity.class), R.id.lvNewsSubOf);
		View post = row(posts, R.id.lvNewsSubOf, 0);
		assertEquals("วันไหว้ครู", text(post, R.id.tvNewsMenu));
		post.findViewById(R.id.tvNewsMenu).performClick();
		ShowNewsDetail detail = open(ShowNewsDetail.class, next(posts, ShowNewsDetail.class));
		assertEquals("พิธีที่หอประชุม", text(detail.getWindow().getDecorView(), R.id.tvNewsDetail));

		// At the end of the first page of ten, the next page loads.
		ListView list = posts.findViewById(R.id.lvNewsSubOf);
		list.setSelection(list.getCount() - 1);
		// The new layout is what lets the list see that it is at its end.
		row(posts, R.id.lvNewsSubOf, 0);
		settle();
		assertEquals(11, list.getCount());
	}

	@Test
	public void friendsAreListedWithAvatarsAndLeadToSearch() {
		ShowAllFriendActivity friends = openWhileShown(ShowAllFriendActivity.class, null, R.id.lvAllFriend);
		View friend = row(friends, R.id.lvAllFriend, 0);
		assertEquals("สมศรี มีสุข", text(friend, R.id.txtFriendName));
		// The avatar image must have been fetched and set.
		assertNotNull(((ImageView) friend.findViewById(R.id.imgFriendAvatar)).getDrawable());
		click(friends, R.id.btnShowFindFriend);
		next(friends, FindFriendActivity.class);
	}

	@Test
	public void findFriendListsOthersNotYetFriendsAndSendsTheRequest() {
		FindFriendActivity find = open(FindFriendActivity.class);
		View name = find.findViewById(R.id.edFriendName);
		KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
		// Enter on the empty name field is refused with a toast before any request is made.
		shadowOf(find).setCurrentFocus(name);
		name.dispatchKeyEvent(enter);
		assertEquals("กรุณาใส่ชื่อที่จะค้นหา", ShadowToast.getTextOfLatestToast());

		// Each search, by Enter or the button, replaces the rows of the one before.
		type(find, R.id.edFriendName, "ม");
		name.dispatchKeyEvent(enter);
		// The first two searches are loaded while shown, which checks that the list view saw every
		// change to the rows.
		loadWhileShown(find, R.id.lvFindFriend);
		find.findViewById(R.id.btnFind).performClick();
		loadWhileShown(find, R.id.lvFindFriend);
		name.dispatchKeyEvent(enter);
		settle();
		AdapterView<?> found = find.findViewById(R.id.lvFindFriend);
		// Three searches leave one row, so each result replaces the earlier rows; only the third
		// user is offered, since the first is the searcher and the second is already a friend.
		assertEquals(1, found.getCount());
		View mana = row(find, R.id.lvFindFriend, 0);
		assertEquals("มานะ ขยัน", text(mana, R.id.txtFriendName));
		// Tapping asks for confirmation; once the request succeeds, the row list is emptied.
		found.performItemClick(mana, 0, 0);
		confirm();
		assertEquals("ขอเป็นเพื่อนสำเร็จ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, found.getCount());

		// The server now lists the new friend too, first of the two.
		ShowAllFriendActivity friends = open(ShowAllFriendActivity.class);
		assertEquals(2, ((AdapterView<?>) friends.findViewById(R.id.lvAllFriend)).getCount());
		assertEquals("มานะ ขยัน", text(row(friends, R.id.lvAllFriend, 0), R.id.txtFriendName));
	}

	@Test
	public void userInfoShowsTheProfileAndTheServersScore() {
		// The name is read from prefs and the score from the server: one check-in of activity 21
		// gives 10.
		prefs.saveName("สมชาย ใจดี");
		ask("method=plusact.new&username=somchai&activityid=21");
		UserInfo info = open(UserInfo.class);
		assertEquals("สมชาย ใจดี", text(info.getWindow().getDecorView(), R.id.user_name));
		assertEquals("10 คะแนน", text(info.getWindow().getDecorView(), R.id.user_score));

		// An unknown user scores 0 rather than leaving the field empty.
		Resource.USER = "nobody";
		info = open(UserInfo.class);
		assertEquals("0 คะแนน", text(info.getWindow().getDecorView(), R.id.user_score));
	}

	@Test
	public void requestsReadAnErrorStatusAsEmpty() {
		// A wrong password and an unknown method both answer with an error status, and a closed
		// port fails to connect; all three read as "".
		assertEquals("", ask("method=auth.gettoken&username=somchai&password=0000"));
		assertEquals("", ask("method=no.such.method"));
		Resource.URL = "http://127.0.0.1:1/none";
		assertEquals("", ask("method=activity.list.type"));
	}
}

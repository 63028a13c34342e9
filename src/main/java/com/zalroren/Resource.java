/*
 * Keeps the state every screen shares (user, token, server, font, network flag) and turns each
 * server call into a GET whose body comes back as a string. The per-screen methods hand their
 * query to request, which runs getJSONUrl on an AsyncTask and passes the body to a callback on the
 * UI thread, where an empty body means failure. wireGetPost and executeHttpGetPostDataOffline call
 * getJSONUrl directly instead, so they block their caller.
 */
package com.zalroren;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.talnoza.CheckinDynamicMenuActivity;
import com.talnoza.FindFriendActivity;
import com.talnoza.LearningActivity;
import com.talnoza.LoginTalnoZa;
import com.talnoza.OtherActivityActivity;
import com.talnoza.ShowAllActivity;
import com.talnoza.TalnoZaMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Values shared by every screen, and the requests they send to the school server. Each request is
 * a GET of URL + "?" + query; a failed request, or an error status, reads as "".
 */
public class Resource {

	public static String PACKAGE_NAME = "com.talnoza";
	/** Set by SplashTalnoZa from the network state. */
	public static boolean con_internet = false;
	/** Set at login. */
	public static String USER = "";
	public static String AUTH = "";
	/** Sent as api_key. */
	public static String API = "talnoza";
	/** The school server; LoginTalnoZa replaces it with the server saved in the settings. */
	public static String URL = "http://localhost:8080/api";
	/** Activity images are fetched as IMG_URL + activityid + ".jpg". */
	public static String IMG_URL = "http://localhost:8080/images/";
	/** Where the screens save the images they fetched. */
	public static String IMG_PATH = "/data/data/" + PACKAGE_NAME + "/";
	public static Typeface fontTalnoZa;

	public static void setFonts(Activity activity) {
		// Must run before fontTalnoZa is read; until then the field is null.
		fontTalnoZa = Typeface.createFromAsset(activity.getAssets(), "fonts/THSarabun.ttf");
	}

	/** Blocking: call it off the UI thread. */
	public static String getJSONUrl(String query) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(URL + "?" + query).openConnection();
			try {
				// An error status returns before the body is read, and the finally still
				// disconnects on this path.
				if (con.getResponseCode() >= 400)
					return "";
				InputStream in = con.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int read;
				while ((read = in.read(b)) != -1)
					body.write(b, 0, read);
				in.close();
				// The body is always decoded as UTF-8, whatever charset the server declares.
				return body.toString("UTF-8");
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			// A malformed URL, a refused connection or a read error all land here and look the
			// same as an error status.
			return "";
		}
	}

	/** Receives a request's reply on the UI thread. */
	private interface Reply {
		void result(String result);
	}

	private static void request(final String query, final Reply reply) {
		// A new AsyncTask is made per call because one instance can execute only once;
		// doInBackground runs on a worker thread and onPostExecute on the UI thread, so the reply
		// may touch views.
		new AsyncTask<Object, Integer, String>() {
			@Override
			protected String doInBackground(Object... params) {
				return getJSONUrl(query);
			}

			@Override
			protected void onPostExecute(String result) {
				reply.result(result);
			}
		}.execute();
	}

	/** Log in: a token on success. */
	public static void executeHttpGet(final LoginTalnoZa screen, String query) {
		request(query, new Reply() {
			public void result(String result) {
				// Any non-empty body is taken as the token and handed to the screen as is.
				if (!result.equals(""))
					screen.login(result);
				else
					screen.showLoginError();
			}
		});
	}

	public static void executeHttpGet(final OtherActivityActivity screen, String query) {
		// The dialog is shown before the request starts, so it is up while the reply is awaited.
		screen.dialog.show();
		request(query, new Reply() {
			public void result(String result) {
				if (!result.equals(""))
					screen.showResultSavePostActivityComplete();
				else
					screen.showResultSavePostActivityError();
			}
		});
	}

	public static void executeHttpGet(final LearningActivity screen, String query) {
		screen.dialog.show();
		request(query, new Reply() {
			public void result(String result) {
				// An empty reply picks the first fixed message and any other reply the second; the
				// body itself is never shown.
				screen.showResultSavePostLearning(result.equals("") ? "บันทึกข้อมูลไม่สำเร็จ" : "บันทึกข้อมูลสำเร็จ");
			}
		});
	}

	/** Sends data kept offline; called from a background task, so it blocks. */
	public static String executeHttpGetPostDataOffline(TalnoZaMainActivity screen, String query) {
		return getJSONUrl(query);
	}

	/** Online check-in of one activity. */
	public static void wireSavePost(final CheckinDynamicMenuActivity screen, String activityid) {
		request("method=plusact.new&username=" + USER + "&activityid=" + activityid, new Reply() {
			public void result(String result) {
				if (!result.equals(""))
					screen.showResultCheckin();
				else
					screen.showResultCheckinError();
			}
		});
	}

	public static void executeHttpGetAddFriend(final FindFriendActivity screen, String query) {
		request(query, new Reply() {
			public void result(String result) {
				screen.showResultAddFriend(!result.equals(""));
			}
		});
	}

	/** Blocking: one page of wire posts, as ShowAllActivity asks for them. */
	public static String wireGetPost(ShowAllActivity screen, String context, String limit, String offset) {
		// context, limit and offset go out unchecked as the caller gave them, and USER and AUTH
		// are read at call time, so login must already have set them.
		return getJSONUrl("method=wire.get_posts&username=" + USER + "&context=" + context + "&limit=" + limit
				+ "&offset=" + offset + "&auth_token=" + AUTH + "&api_key=" + API);
	}

	public static boolean isNumeric(String text) {
		// Optional minus, digits, then an optional point followed by at least one digit: "25" and
		// "-3.5" pass, while "", "1.", ".5" and "+1" fail; null short-circuits to false before
		// matches runs.
		return text != null && text.matches("-?\\d+(\\.\\d+)?");
	}

	/** Seconds since 1970, as the server sends them, told as the time since then. */
	public static String getTimeAgo(String time_created) {
		// Text that is not a number, such as an already formatted time, comes back unchanged.
		if (!isNumeric(time_created))
			return time_created;
		// The double is truncated to whole seconds, so "1000.9" counts as 1000.
		long seconds = System.currentTimeMillis() / 1000 - (long) Double.parseDouble(time_created);
		// Each branch integer-divides, so the largest whole unit wins: 3599 s gives 59 minutes,
		// 3600 gives 1 hour, 86399 gives 23 hours and 172800 gives 2 days.
		if (seconds < 60)
			return seconds + " วินาทีที่แล้ว";
		if (seconds < 60 * 60)
			return seconds / 60 + " นาทีที่แล้ว";
		if (seconds < 24 * 60 * 60)
			return seconds / (60 * 60) + " ชั่วโมงที่แล้ว";
		return seconds / (24 * 60 * 60) + " วันที่แล้ว";
	}
}

/*
 * Base for the screen tests. Before each test it routes every AsyncTask to a paused executor,
 * clears the network flag and opens DBAdapterData. Its helpers start an activity, click, type,
 * read rows and dialogs, and set the network state. Background work runs only when a helper calls
 * settle or loadWhileShown, so tests decide when replies arrive.
 */
package com.talnoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.db.DBAdapterData;
import com.zalroren.Resource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts screens as the app does, under Robolectric, and drives them as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	/**
	 * Static so the static helpers can reach it; it is replaced before every test.
	 */
	static PausedExecutorService tasks;
	DBAdapterData db;

	@Before
	public void offline() {
		tasks = new PausedExecutorService();
		// From here on, every AsyncTask waits in tasks until a test runs it.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Resource.con_internet = false;
		db = new DBAdapterData(RuntimeEnvironment.getApplication());
	}

	/** Runs the background tasks started so far and what they hand to the UI thread. */
	static void settle() {
		// Several rounds are needed because a task's result, handled on the UI thread, may start
		// further tasks; work deeper than five rounds stays queued.
		for (int i = 0; i < 5; i++) {
			tasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, as the system would.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	/**
	 * Runs the background work started so far while the list is shown: the list view must have been
	 * told of every change to its adapter's rows. Then lets the UI thread take the result.
	 */
	static void loadWhileShown(Activity activity, int list) {
		AdapterView<?> view = activity.findViewById(list);
		tasks.runAll();
		// Compared after the background work and before the UI thread runs, so a change the
		// adapter made without notifying the view shows up as differing counts.
		assertEquals(view.getCount(), view.getAdapter().getCount());
		settle();
	}

	static <T extends Activity> T openWhileShown(Class<T> screen, Intent intent, int list) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		loadWhileShown(activity, list);
		return activity;
	}

	static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static View row(Activity activity, int list, int position) {
		AdapterView<?> view = activity.findViewById(list);
		// Measure and layout at 480 by 800 make the list create its row views; getChildAt counts
		// only shown rows, so position is relative to the first row shown.
		view.measure(480, 800);
		view.layout(0, 0, 480, 800);
		return view.getChildAt(position);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Connects the network of this type, or disconnects it and leaves the device with none. */
	static void network(int type, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The last argument marks the network as connected; when it is off, no active network
		// remains.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, on);
		shadowOf(cm).setNetworkInfo(type, info);
		shadowOf(cm).setActiveNetworkInfo(on ? info : null);
	}

}

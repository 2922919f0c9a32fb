package com.valrovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.valrovo.data.ClickInfo;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.ValrovoDBManager;
import com.valrovo.ui.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Runs each test against a fresh app: the database handle that the app keeps in a static field is
 * closed after every test, as Robolectric builds a new application and data folder for the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void closeDataBase() {
		ValrovoDBManager.closeDataBase(RuntimeEnvironment.getApplication());
	}

	protected static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	/** Stores one click record as the app does; type "1", "2", "3" picks the category's table. */
	protected static void insertClick(String type, String content, long stamp, String disable) {
		ClickInfo c = new ClickInfo();
		c.type = type;
		c.content = content;
		c.timestamp = String.valueOf(stamp);
		c.disable = disable;
		ArrayList<ClickInfo> list = new ArrayList<ClickInfo>();
		list.add(c);
		new ClickOperator().batchInsert(list);
	}
}

package com.valrovo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valrovo.AppTest;
import com.valrovo.data.BaseInfo;
import com.valrovo.db.InfoOperator;
import com.valrovo.db.ValrovoDBManager;
import com.valrovo.education.R;
import com.valrovo.utils.LogC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StartupTest extends AppTest {

	@Test
	public void startCreatesTablesShowsMainScreenAndAsksForBabyInfo() {
		MainActivity activity = launch();

		Cursor c = ValrovoDBManager.getDB().rawQuery(
				"SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN "
						+ "('manners','lifestyle','study','mannersclick','lifestyleclick','studyclick')", null);
		c.moveToFirst();
		assertEquals(6, c.getInt(0));
		c.close();
		assertTrue(activity.fragments.get(0).isVisible());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.baby_name),
				((EditText) dialog.findViewById(R.id.baby_name)).getHint().toString());
	}

	@Test
	public void babyInfoNeedsNameAndBirthdayIsSavedAndShownAgain() {
		MainActivity activity = launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.baby_name);
		EditText birthday = (EditText) dialog.findViewById(R.id.baby_birthday);

		birthday.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2020, 4, 6);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2020-5-6", birthday.getText().toString());

		click(dialog.findViewById(R.id.begin));
		assertEquals(activity.getString(R.string.baby_info_must_not_null), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		SharedPreferences sp = activity.getSharedPreferences("valrovo", Context.MODE_PRIVATE);
		assertFalse(sp.contains("baby_name"));

		name.setText("小明");
		((RadioGroup) dialog.findViewById(R.id.baby_sex)).check(R.id.radio_sex_woman);
		click(dialog.findViewById(R.id.begin));
		assertFalse(dialog.isShowing());
		assertEquals("小明", sp.getString("baby_name", null));
		assertEquals("2020-5-6", sp.getString("baby_birthday", null));
		assertEquals("0", sp.getString("baby_sex", null));

		click(activity, R.id.parent_center);
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());
		assertEquals("小明", ((EditText) again.findViewById(R.id.baby_name)).getText().toString());
		assertEquals("2020-5-6", ((EditText) again.findViewById(R.id.baby_birthday)).getText().toString());
		assertEquals(R.id.radio_sex_woman, ((RadioGroup) again.findViewById(R.id.baby_sex)).getCheckedRadioButtonId());
	}

	@Test
	public void eachTabShowsItsScreenAndHidesThePreviousOne() {
		MainActivity activity = launch();
		int[] tabs = { R.id.main, R.id.manners, R.id.lifestyle, R.id.study, R.id.result };
		for (int i = 1; i < tabs.length; i++) {
			click(activity, tabs[i]);
			assertTrue(activity.fragments.get(i).isVisible());
			assertFalse(activity.fragments.get(i - 1).isVisible());
		}
		click(activity, R.id.main);
		assertTrue(activity.fragments.get(0).isVisible());
		assertFalse(activity.fragments.get(4).isVisible());
	}

	@Test
	public void rotatingShowsTheMainScreenOnceAndTheTabsStillSwitch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		click(controller.get(), R.id.manners);
		controller.recreate();
		idle();
		MainActivity activity = controller.get();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment)).getChildCount());
		assertTrue(activity.fragments.get(0).isVisible());
		click(activity, R.id.manners);
		assertTrue(activity.fragments.get(1).isVisible());
		assertFalse(activity.fragments.get(0).isVisible());
	}

	@Test
	public void logLinesNameTheAppAndTheCaller() {
		MainActivity activity = launch();
		click(activity, R.id.main);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogC.LOG_HWPAY_TAG);
		String line = logs.get(logs.size() - 1).msg;
		assertTrue(line, line.matches("main is showing\\.\\[.*\\]\\(education/MainActivity\\.java:\\d+\\)"));
	}

	@Test
	public void secondBackPressFinishes() {
		MainActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(R.string.touch_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startUnticksItemsWhoseLatestClickIsBeforeToday() {
		long now = System.currentTimeMillis();
		ArrayList<BaseInfo> infos = new ArrayList<BaseInfo>();
		for (String content : new String[] { "yesterday", "today" }) {
			BaseInfo info = new BaseInfo();
			info.content = content;
			info.type = "1";
			info.disable = "0";
			infos.add(info);
		}
		InfoOperator op = new InfoOperator();
		op.batchInsert(infos);
		infos.remove(1);
		infos.get(0).content = "no tick yet";
		infos.get(0).type = "3";
		op.batchInsert(infos);
		insertClick("1", "yesterday", now - 3 * 24 * 3600 * 1000L, "0");
		insertClick("1", "yesterday", now - 24 * 3600 * 1000L, "0");
		insertClick("1", "today", now, "0");

		launch();

		assertEquals("1", op.queryEntityByContent("manners", "yesterday").disable);
		assertEquals("0", op.queryEntityByContent("manners", "today").disable);
		assertEquals("0", op.queryEntityByContent("study", "no tick yet").disable);
	}
}

package com.valrovo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovo.AppTest;
import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.InfoOperator;
import com.valrovo.education.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ActionFragmentTest extends AppTest {

	private final InfoOperator infoOp = new InfoOperator();
	private final ClickOperator clickOp = new ClickOperator();

	@Test
	public void addNeedsBabyInfoAndStoresANewItemInItsOwnCategory() {
		MainActivity activity = launch();
		View tab = showTab(activity, R.id.lifestyle, 2);
		click(tab.findViewById(R.id.add_action));
		assertEquals(activity.getString(R.string.baby_info_not_exist), ShadowToast.getTextOfLatestToast());

		saveBabyName(activity);
		AlertDialog dialog = openAddDialog(tab);
		String lifestyle = activity.getString(R.string.action_lifestyle);
		assertEquals(activity.getString(R.string.add) + lifestyle,
				((TextView) dialog.findViewById(R.id.title)).getText().toString());
		EditText content = (EditText) dialog.findViewById(R.id.action_content);
		assertEquals(activity.getString(R.string.add_action_hint, lifestyle), content.getHint().toString());
		click(dialog.findViewById(R.id.commit_add));
		assertEquals(activity.getString(R.string.input_add_content), ShadowToast.getTextOfLatestToast());

		long before = System.currentTimeMillis();
		content.setText("早睡");
		click(dialog.findViewById(R.id.commit_add));
		assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals("1", infoOp.queryEntityByContent("lifestyle", "早睡").disable);
		ClickInfo click = clickOp.queryEntityByContent("lifestyleclick", "早睡");
		assertEquals("1", click.disable);
		assertTrue(Long.parseLong(click.timestamp) >= before);
		assertRows(tab, "早睡");
		assertRows(showTab(activity, R.id.manners, 1));

		tab = showTab(activity, R.id.lifestyle, 2);
		dialog = openAddDialog(tab);
		((EditText) dialog.findViewById(R.id.action_content)).setText("早睡");
		click(dialog.findViewById(R.id.commit_add));
		assertEquals(activity.getString(R.string.content_exist), ShadowToast.getTextOfLatestToast());
		assertEquals(1, infoOp.queryAll2ArrayList("lifestyle").size());
	}

	@Test
	public void tappingAFlowerTicksTodayAndTappingItAgainUnticks() {
		long now = System.currentTimeMillis();
		insertItem("3", "读书");
		insertItem("3", "写字");
		insertClick("3", "读书", now, "1");
		insertClick("3", "写字", now - 24 * 3600 * 1000L, "1");
		MainActivity activity = launch();
		View tab = showTab(activity, R.id.study, 3);

		tapFlower(tab, 0);
		tapFlower(tab, 1);
		assertEquals("0", infoOp.queryEntityByContent("study", "读书").disable);
		assertEquals("0", infoOp.queryEntityByContent("study", "写字").disable);
		ArrayList<ClickInfo> clicks = clickOp.queryAll2ArrayList("studyclick");
		assertEquals(3, clicks.size());
		assertEquals("0", clicks.get(0).disable);
		assertEquals("1", clicks.get(1).disable);
		assertEquals("写字", clicks.get(2).content);
		assertEquals("0", clicks.get(2).disable);
		assertEquals(R.drawable.flower_checked, shadowOf(flower(tab, 0).getBackground()).getCreatedFromResId());

		tapFlower(tab, 0);
		assertEquals("1", infoOp.queryEntityByContent("study", "读书").disable);
		assertEquals("1", clickOp.queryAll2ArrayList("studyclick").get(0).disable);
		assertEquals(R.drawable.flower_unchecked, shadowOf(flower(tab, 0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aFlowerLitOnAnEarlierDayUnticksAndKeepsThatDaysTick() {
		MainActivity activity = launch();
		insertItem("3", "读书");
		ArrayList<BaseInfo> infos = infoOp.queryAll2ArrayList("study");
		infos.get(0).disable = "0";
		infoOp.batchUpdate(infos);
		insertClick("3", "读书", System.currentTimeMillis() - 24 * 3600 * 1000L, "0");
		View tab = showTab(activity, R.id.study, 3);

		tapFlower(tab, 0);
		assertEquals("1", infoOp.queryEntityByContent("study", "读书").disable);
		assertEquals("0", clickOp.queryEntityByContent("studyclick", "读书").disable);
		assertEquals(R.drawable.flower_unchecked, shadowOf(flower(tab, 0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void swipingARowLeftAndTappingDeleteRemovesTheItemAndItsClicks() {
		for (String content : new String[] { "问好", "排队" }) {
			insertItem("1", content);
			insertClick("1", content, System.currentTimeMillis(), "1");
		}
		insertClick("1", "问好", System.currentTimeMillis(), "0");
		MainActivity activity = launch();
		View tab = showTab(activity, R.id.manners, 1);
		ListView list = (ListView) tab.findViewById(R.id.list_view);
		View row = list.getChildAt(0);
		int y = row.getTop() + row.getHeight() / 2;
		int right = list.getWidth() - 5;

		touch(list, MotionEvent.ACTION_DOWN, right, y);
		touch(list, MotionEvent.ACTION_MOVE, right - 100, y);
		touch(list, MotionEvent.ACTION_MOVE, right - 300, y);
		touch(list, MotionEvent.ACTION_UP, right - 300, y);
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		touch(list, MotionEvent.ACTION_UP, right, y);

		assertNull(infoOp.queryEntityByContent("manners", "问好"));
		assertNull(clickOp.queryEntityByContent("mannersclick", "问好"));
		assertEquals(1, clickOp.queryAll2ArrayList("mannersclick").size());
		assertRows(tab, "排队");
	}

	private static View showTab(MainActivity activity, int tabId, int index) {
		click(activity, tabId);
		return activity.fragments.get(index).getView();
	}

	private static void saveBabyName(Context context) {
		context.getSharedPreferences("valrovo", Context.MODE_PRIVATE).edit().putString("baby_name", "小明").commit();
	}

	private static AlertDialog openAddDialog(View tab) {
		click(tab.findViewById(R.id.add_action));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void insertItem(String type, String content) {
		BaseInfo info = new BaseInfo();
		info.type = type;
		info.content = content;
		info.disable = "1";
		ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
		list.add(info);
		infoOp.batchInsert(list);
	}

	private static View flower(View tab, int row) {
		return ((ListView) tab.findViewById(R.id.list_view)).getChildAt(row).findViewById(R.id.state);
	}

	/** Taps the row's flower through the list, as a finger does. */
	private static void tapFlower(View tab, int row) {
		View list = tab.findViewById(R.id.list_view);
		View flower = flower(tab, row);
		int[] listAt = new int[2];
		int[] flowerAt = new int[2];
		list.getLocationInWindow(listAt);
		flower.getLocationInWindow(flowerAt);
		float x = flowerAt[0] - listAt[0] + flower.getWidth() / 2;
		float y = flowerAt[1] - listAt[1] + flower.getHeight() / 2;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
	}

	/** The rows as shown, each numbered from 1 with the list comma. */
	private static void assertRows(View tab, String... contents) {
		ListView list = (ListView) tab.findViewById(R.id.list_view);
		assertEquals(contents.length, list.getChildCount());
		for (int i = 0; i < contents.length; i++) {
			View row = list.getChildAt(i);
			assertEquals((i + 1) + "、", ((TextView) row.findViewById(R.id.number)).getText().toString());
			assertEquals(contents[i], ((TextView) row.findViewById(R.id.content)).getText().toString());
		}
	}

	private static void touch(View view, int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}
}

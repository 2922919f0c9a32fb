/*
 * Drives the swipe list with synthetic touch events under Robolectric, using a three-row adapter
 * and two fixed-width menu items per row. Every event is followed by draining the main looper, and
 * a row's open width is read back from its content's translation.
 */
package com.valrovo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

	/**
	 * Two items make each open menu 120 pixels wide, and half of that is 60.
	 */
	private static final int ITEM_WIDTH = 60;
	private SwipeMenuListView list;
	/**
	 * Logged as "row:item", so one string check covers order and indices.
	 */
	private final ArrayList<String> clicks = new ArrayList<String>();
	/**
	 * Returned from the click listener, and tests set it before each tap.
	 */
	private boolean answer;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new SwipeMenuListView(activity, null);
		list.setAdapter(new BaseSwipListAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setText("row " + position);
				view.setHeight(80);
				return view;
			}

			@Override
			public boolean getSwipEnableByPosition(int position) {
				return position != 2;
			}
		});
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (int i = 0; i < 2; i++) {
					SwipeMenuItem item = new SwipeMenuItem(list.getContext());
					item.setBackground(new ColorDrawable(0xFFF93F25));
					item.setWidth(ITEM_WIDTH);
					menu.addMenuItem(item);
				}
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(position + ":" + index);
				return answer;
			}
		});
		activity.setContentView(list);
		// Layout runs through the looper, and until then rows have no size or place for touches to
		// hit.
		idle();
	}

	@Test
	public void aRowOpensWhenDraggedPastHalfItsMenuUnlessTheAdapterForbidsIt() {
		// 30 pixels is under half the menu, so the row snaps back, while the 90 of the next drag
		// opens it fully.
		drag(0, ITEM_WIDTH / 2);
		assertEquals(0, openWidth(0));
		drag(0, ITEM_WIDTH * 3 / 2);
		assertEquals(2 * ITEM_WIDTH, openWidth(0));
		drag(2, 3 * ITEM_WIDTH);
		assertEquals(0, openWidth(2));
		// Touching another row closed the open one.
		assertEquals(0, openWidth(0));
	}

	@Test
	public void aMenuTapReportsRowAndItemAndOnlyAFalseAnswerClosesTheRow() {
		drag(1, 3 * ITEM_WIDTH);
		answer = true;
		// The menu fills the last 120 pixels, so width minus 90 hits the middle of item 0 and
		// width minus 30 that of item 1.
		tap(1, list.getWidth() - ITEM_WIDTH - ITEM_WIDTH / 2);
		assertEquals(2 * ITEM_WIDTH, openWidth(1));
		answer = false;
		tap(1, list.getWidth() - ITEM_WIDTH / 2);
		assertEquals(0, openWidth(1));
		assertEquals("[1:0, 1:1]", clicks.toString());
	}

	private int openWidth(int row) {
		// The open width is the negated translation of the row's first child, which moves left by
		// that much.
		return (int) -((ViewGroup) list.getChildAt(row)).getChildAt(0).getTranslationX();
	}

	private void drag(int row, int distance) {
		float y = rowCenter(row);
		float x = list.getWidth() - 5;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Moves halfway first, then the full distance, before lifting at the end point.
		touch(MotionEvent.ACTION_MOVE, x - distance / 2, y);
		touch(MotionEvent.ACTION_MOVE, x - distance, y);
		touch(MotionEvent.ACTION_UP, x - distance, y);
	}

	private void tap(int row, float x) {
		touch(MotionEvent.ACTION_DOWN, x, rowCenter(row));
		touch(MotionEvent.ACTION_UP, x, rowCenter(row));
	}

	private float rowCenter(int row) {
		View child = list.getChildAt(row);
		return child.getTop() + child.getHeight() / 2;
	}

	private void touch(int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		list.dispatchTouchEvent(event);
		// After recycling, draining the looper lets posted work finish before the next event.
		event.recycle();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

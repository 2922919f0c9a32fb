package com.valrovo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.valrovo.AppTest;
import com.valrovo.education.R;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

public class MainFragmentTest extends AppTest {

	private static final int GOLD = R.drawable.medal;
	private static final int FLOWER = R.drawable.flower;

	@Test
	public void ticksOfTodayAndThisWeekBecomeMedalsAndAreCountedAgainOnReturn() {
		long now = System.currentTimeMillis();
		for (int i = 0; i < 12; i++) {
			insertClick(String.valueOf(i % 3 + 1), "item" + i, now, "0");
		}
		insertClick("1", "unticked", now, "1");
		MainActivity activity = launch();
		assertMedals(activity, R.id.today_grid_view, GOLD, FLOWER, FLOWER);
		assertMedals(activity, R.id.week_grid_view, GOLD, FLOWER, FLOWER);

		click(activity, R.id.manners);
		ZoneId zone = ZoneId.systemDefault();
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		long weekStart = monday.atStartOfDay(zone).toInstant().toEpochMilli();
		long weekEnd = monday.plusDays(7).atStartOfDay(zone).toInstant().toEpochMilli();
		insertClick("2", "monday", weekStart, "0");
		insertClick("3", "sunday", weekEnd - 1000, "0");
		insertClick("1", "last sunday", weekStart - 1000, "0");
		click(activity, R.id.main);
		assertMedals(activity, R.id.week_grid_view, GOLD, FLOWER, FLOWER, FLOWER, FLOWER);
	}

	private static void assertMedals(MainActivity activity, int gridId, int... drawables) {
		GridView grid = (GridView) activity.findViewById(gridId);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(drawables.length, adapter.getCount());
		for (int i = 0; i < drawables.length; i++) {
			ImageView medal = (ImageView) adapter.getView(i, null, grid).findViewById(R.id.medal);
			assertEquals(drawables[i], shadowOf(medal.getDrawable()).getCreatedFromResId());
		}
	}
}

package com.valrovo.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.valrovo.AppTest;
import com.valrovo.education.R;

import org.junit.Test;

import java.time.LocalDate;

public class ResultFragmentTest extends AppTest {

	@Test
	public void chartsCountTheTicksOfEachCategoryPerWeekdayAndMonthAndAreRecountedOnReturn() {
		long now = System.currentTimeMillis();
		insertClick("1", "问好", now, "0");
		insertClick("1", "排队", now, "0");
		insertClick("3", "读书", now, "0");
		insertClick("2", "早睡", now, "1");
		MainActivity activity = launch();
		click(activity, R.id.result);
		int day = LocalDate.now().getDayOfWeek().getValue() - 1;
		int month = LocalDate.now().getMonthValue() - 1;
		assertBars(activity, 0, R.string.mon, 7, day, 2, 0, 1);
		assertBars(activity, 1, R.string.jan, 12, month, 2, 0, 1);

		click(activity, R.id.lifestyle);
		insertClick("2", "早起", now, "0");
		click(activity, R.id.result);
		assertBars(activity, 0, R.string.mon, 7, day, 2, 1, 1);
		assertBars(activity, 1, R.string.jan, 12, month, 2, 1, 1);
	}

	/** Each set's bars hold only the given count, at x index x, under its category's name. */
	private static void assertBars(MainActivity activity, int row, int firstLabel, int size, int x, int... counts) {
		ListView list = (ListView) activity.fragments.get(4).getView().findViewById(R.id.list_view);
		BarData data = ((BarChart) list.getChildAt(row).findViewById(R.id.chart)).getData();
		assertEquals(size, data.getXVals().size());
		assertEquals(activity.getString(firstLabel), data.getXVals().get(0));
		int[] names = { R.string.action_manners, R.string.action_lifestyle, R.string.action_study };
		for (int i = 0; i < 3; i++) {
			BarDataSet set = data.getDataSets().get(i);
			assertEquals(activity.getString(names[i]), set.getLabel());
			float total = 0;
			for (BarEntry e : set.getYVals()) {
				total += e.getVal();
			}
			assertEquals(counts[i], set.getYVals().get(x).getVal(), 0);
			assertEquals(counts[i], total, 0);
		}
	}
}

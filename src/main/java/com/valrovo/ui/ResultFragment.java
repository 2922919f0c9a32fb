/*
 * Builds two bar charts from the manners, lifestyle and study click tables: one with a bar group
 * for each day of the week and one for each month. Each group holds one bar per table.
 * onCreateView loads the three lists, and initView fills barList and binds it to a
 * ChartDataAdapter. updateView reloads the lists and rebuilds barList in place before notifying
 * the adapter. Each bar value counts the records whose timestamp falls in that day's or month's
 * window and whose disable field equals INFO_DISABLE_CHECKED.
 */
package com.valrovo.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.umeng.analytics.MobclickAgent;
import com.valrovo.adapter.ChartDataAdapter;
import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.TbScript;
import com.valrovo.education.R;
import com.valrovo.utils.LogC;
import com.valrovo.utils.TimeUtils;

import java.util.ArrayList;

public class ResultFragment extends Fragment {

	private View mView;
	private ListView mListView;
	private ChartDataAdapter adapter;
	private ClickOperator op = new ClickOperator();
	/**
	 * Reloaded by queryInfosFromDB and chosen in filterTarget by series index: 0 is manners, 1 is
	 * lifestyle and any other index is study.
	 */
	private ArrayList<ClickInfo> clickManners,clickLifestyle,clickStudy; 
	/**
	 * Set in onCreateView; updateView returns early without it because the adapter does not exist
	 * yet.
	 */
	private boolean isCreate = false;

	/**
	 * Index 0 holds the weekly chart and index 1 the monthly one; the adapter was given this same
	 * list object, so rebuilding it in place is what the adapter sees.
	 */
	private ArrayList<BarData> barList = new ArrayList<BarData>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isCreate = true;
		mView = inflater.inflate(R.layout.result_fragment, null);
		queryInfosFromDB();
		initView();
		return mView;
	}

	public void updateView(){
		if(!isCreate){
			LogC.i("fragment is not create.",false);
			return;
		}
		LogC.i("update result fragment.",false);
		queryInfosFromDB();
		barList.clear();
		// The list is rebuilt in the same order as in initView, so positions keep their weekly and
		// monthly meaning.
		for(int i = 0;i<2;i++){
			barList.add(generateData(i));
		}
		adapter.notifyDataSetChanged();
	}
	
	private void queryInfosFromDB() {
		clickManners = op.queryAll2ArrayList(TbScript.TB_NAME_MANNERS_CLICK);
		clickLifestyle = op.queryAll2ArrayList(TbScript.TB_NAME_LIFESTYLE_CLICK);
		clickStudy = op.queryAll2ArrayList(TbScript.TB_NAME_STUDY_CLICK);
	}

	private void initView() {
		mListView = (ListView) mView.findViewById(R.id.list_view);
		// Emptied first, as in updateView, so a view built again does not repeat the charts.
		barList.clear();
		for (int i = 0; i < 2; i++) {
			barList.add(generateData(i));
		}
		adapter = new ChartDataAdapter(getActivity().getApplicationContext(), barList);
		mListView.setAdapter(adapter);
	}
/*
 *index为0时生成一周七天的数据，否则生成十二个月的数据
 */
	private BarData generateData(int index) {
		int entry = index == 0?7:12;
		String name = "";
		ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
		// Set index i doubles as the tbIndex given to filterTarget, so each set's colour and label
		// match the table it counts.
		for(int i = 0;i<3;i++){
			// Entries start at value 0 with x index j, then each is overwritten with its count;
			// the int count is widened to float for setVal.
			ArrayList<BarEntry> entries = generateEntry(entry);
			// At this point name is empty or still holds the previous set's label; setLabel below
			// gives the set its own label.
			BarDataSet d = new BarDataSet(entries, name);
			for(int j = 0;j<entry;j++){
				entries.get(j).setVal(generateBarEntry(entry,j,i));
			}
			if(i == 0){
				name = getActivity().getResources().getString(R.string.action_manners);
				d.setColors(new int[]{Color.rgb(78, 129, 189)});
			}else if(i == 1){
				name = getActivity().getResources().getString(R.string.action_lifestyle);
				d.setColors(new int[]{Color.rgb(193, 80, 76)});
			}else{
				name = getActivity().getResources().getString(R.string.action_study);
				d.setColors(new int[]{Color.rgb(155, 187, 90)});
			}
			d.setDrawValues(false);
			d.setBarSpacePercent(20f);
			d.setLabel(name);
			sets.add(d);
		}
		
		BarData cd;
		// Labels pair with entries by position, so x indices 0 to 6 take the seven weekday labels
		// and 0 to 11 take the twelve month labels in getWeeks and getMonths order.
		if(index == 0){
			cd = new BarData(getWeeks(), sets);
		}else{
			cd = new BarData(getMonths(), sets);
		}
		
		return cd;
	}
	
	private ArrayList<BarEntry> generateEntry(int entry) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < entry; i++) {
			BarEntry b = new BarEntry(0f, i);
			entries.add(b);
		}
		return entries;

	}

	private int generateBarEntry(int entry,int i,int tbIndex) {
		// The entry count picks the window kind: 7 gives day windows and any other count gives
		// month windows.
		return entry == 7 ? generateBarEntryForDay(i,tbIndex) : generateBarEntryForMonth(i,tbIndex);

	}

	private int generateBarEntryForDay(int i,int tbIndex) {
		// Day index i from 0 to 6 gets its day string, and the start and end times appended to it
		// make an inclusive window for that day.
		String day = TimeUtils.getWeekdays(i);
		String dayStart = day+" 00:00:00";
		String dayEnd = day+" 24:00:00";
		long dayMorning = TimeUtils.getStampByTime(dayStart);
		long dayNight = TimeUtils.getStampByTime(dayEnd);
		return filterTarget(tbIndex,dayMorning,dayNight);
	}
	
	private int generateBarEntryForMonth(int i,int tbIndex){
		// Month index i from 0 to 11 is bounded by its first-day and last-day strings, so each bar
		// spans the whole month.
		String firstDay = TimeUtils.getMonthFirstDay(i);
		String lastDay = TimeUtils.getMonthLastDay(i);
		firstDay = firstDay+" 00:00:00";
		lastDay = lastDay+" 24:00:00";
		long firstDayTime = TimeUtils.getStampByTime(firstDay);
		long lastDayTime = TimeUtils.getStampByTime(lastDay);
		return filterTarget(tbIndex,firstDayTime,lastDayTime);
	}
	
	private int filterTarget(int tbIndex,long startTime,long endTime){
		int size = 0;
		ArrayList<ClickInfo> target;
		if(tbIndex == 0){
			target = clickManners;
		}else if(tbIndex == 1){
			target = clickLifestyle;
		}else{
			target = clickStudy;
		}
		// Each value rescans its whole table, so one rebuild makes 3 × (7 + 12) = 57 passes over
		// the records.
		for(ClickInfo info:target){
			// Long.parseLong throws NumberFormatException on a timestamp that is not a plain
			// decimal number, which stops the chart build.
			long stamp = Long.parseLong(info.timestamp);
			boolean isInWindow = stamp >= startTime && stamp <= endTime;
			boolean isvalid = BaseInfo.INFO_DISABLE_CHECKED.equals(info.disable);
			if(isInWindow && isvalid){
				size++;
			}
		}
		return size;
	}

	private ArrayList<String> getWeeks() {
		ArrayList<String> weeks = new ArrayList<String>();
		Resources res = getActivity().getResources();
		weeks.add(res.getString(R.string.mon));
		weeks.add(res.getString(R.string.tue));
		weeks.add(res.getString(R.string.wed));
		weeks.add(res.getString(R.string.thu));
		weeks.add(res.getString(R.string.fri));
		weeks.add(res.getString(R.string.sat));
		weeks.add(res.getString(R.string.sun));
		return weeks;
	}

	private ArrayList<String> getMonths() {
		ArrayList<String> months = new ArrayList<String>();
		Resources res = getActivity().getResources();
		months.add(res.getString(R.string.jan));
		months.add(res.getString(R.string.feb));
		months.add(res.getString(R.string.mar));
		months.add(res.getString(R.string.apr));
		months.add(res.getString(R.string.may));
		months.add(res.getString(R.string.jun));
		months.add(res.getString(R.string.jul));
		months.add(res.getString(R.string.aug));
		months.add(res.getString(R.string.sep));
		months.add(res.getString(R.string.oct));
		months.add(res.getString(R.string.nov));
		months.add(res.getString(R.string.dec));
		return months;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page is started here and ended in onPause under the name "MainScreen".
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}

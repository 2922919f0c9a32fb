/*
 * Loads every click record from the manners, lifestyle and study tables into one list. It counts
 * the records that fall in today's window and in this week's window, and turns each count into
 * gold medals and flowers for two grids. onCreateView fills targets first, then initView runs the
 * filters and binds the two medal lists to adapters. updateView later repeats the query and
 * filtering, refilling the same lists in place and notifying the adapters. A baby-info dialog
 * opens on the first launch or from the parent_center view, and its begin button saves the form to
 * shared preferences.
 */
package com.valrovo.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valrovo.adapter.GridAdapter;
import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.data.Medal;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.TbScript;
import com.valrovo.education.R;
import com.valrovo.utils.Constants;
import com.valrovo.utils.LogC;
import com.valrovo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows today's and this week's medal grids built from click records in three tables, and collects
 * the baby's name, birthday and sex into the "valrovo" preferences.
 */
public class MainFragment extends Fragment implements OnClickListener, OnTouchListener {

	private View mView;
	private DatePickerDialog dateDialog;
	/**
	 * One ClickOperator is reused for every table query; each query returns that table's rows as a
	 * list of ClickInfo.
	 */
	private ClickOperator op = new ClickOperator();
	private EditText babyName, babyBirthday;
	private RadioGroup babySex;
	private AlertDialog babyInfoDialog;
	private GridAdapter todayAdapter, weekAdapter;
	private GridView todayGrid, weekGrid;
	
	/**
	 * Combined records of all three tables, rebuilt by queryInfosFromDB and scanned by
	 * filterTarget for both windows.
	 */
	private ArrayList<ClickInfo> targets = new ArrayList<ClickInfo>();
	/**
	 * These two lists are handed to the adapters in initView and afterwards only cleared and
	 * refilled, never replaced, so notifyDataSetChanged shows the new contents.
	 */
	private ArrayList<Medal> todayMedals = new ArrayList<Medal>();
	private ArrayList<Medal> weekMedals = new ArrayList<Medal>();
	
	/**
	 * Set when onCreateView runs; before that the adapters are null, so updateView would throw on
	 * notifyDataSetChanged without this check.
	 */
	private boolean isCreate = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first-launch flag defaults to true when absent, and showBabyInfoDialog clears it, so
		// the dialog opens by itself only until it has been shown once.
		if(isNeedShowBabyInfoDialog()) showBabyInfoDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isCreate = true;
		mView = inflater.inflate(R.layout.main_fragment, null);
		// Records must be loaded before initView, because its filters count whatever targets holds
		// at that moment.
		queryInfosFromDB();
		initView();

		return mView;
	}

	private void queryInfosFromDB(){
		// Cleared first so a repeated call replaces rather than appends; a null result from any
		// table is skipped and that table simply contributes no records.
		targets.clear();
		ArrayList<ClickInfo> manners = op.queryAll2ArrayList(TbScript.TB_NAME_MANNERS_CLICK);
		ArrayList<ClickInfo> lifestyle = op.queryAll2ArrayList(TbScript.TB_NAME_LIFESTYLE_CLICK);
		ArrayList<ClickInfo> study = op.queryAll2ArrayList(TbScript.TB_NAME_STUDY_CLICK);
		if(manners != null){
			targets.addAll(manners);
		}
		if(lifestyle != null){
			targets.addAll(lifestyle);
		}
		if(study != null){
			targets.addAll(study);
		}
	}
	
	private void initView() {
		mView.findViewById(R.id.parent_center).setOnClickListener(this);
		todayGrid = (GridView) mView.findViewById(R.id.today_grid_view);
		weekGrid = (GridView) mView.findViewById(R.id.week_grid_view);

		filterTodayMedals();
		filterWeekMedals();
		todayAdapter = new GridAdapter(getActivity(), todayMedals);
		weekAdapter = new GridAdapter(getActivity(), weekMedals);
		todayGrid.setAdapter(todayAdapter);
		weekGrid.setAdapter(weekAdapter);
	}
	
	public void updateView(){
		// A call that arrives before the view exists only logs and returns.
		if(!isCreate){
			LogC.i("fragment is not create.",false);
			return;
		}
		LogC.i("update result fragment.",false);
		queryInfosFromDB();
		// filterTarget appends medals, so both lists are emptied first or the old medals would
		// stay alongside the new ones.
		todayMedals.clear();
		weekMedals.clear();
		filterTodayMedals();
		filterWeekMedals();
		todayAdapter.notifyDataSetChanged();
		weekAdapter.notifyDataSetChanged();
	}
	
	private void filterTodayMedals(){
		String today = TimeUtils.getTodayDate();
		String dayStart = today+" 00:00:00";
		// Both stamps are passed to filterTarget, which counts records equal to either bound as
		// inside the window.
		String dayEnd = today+" 24:00:00";
		long dayMorning = TimeUtils.getStampByTime(dayStart);
		long dayNight = TimeUtils.getStampByTime(dayEnd);
		
		filterTarget(1,dayMorning,dayNight);
	}
	
	private void filterWeekMedals(){
		String monday = TimeUtils.getWeekdays(0);
		String sunday = TimeUtils.getWeekdays(6);
		monday = monday+" 00:00:00";
		sunday = sunday+" 24:00:00";
		long firstDayTime = TimeUtils.getStampByTime(monday);
		long lastDayTime = TimeUtils.getStampByTime(sunday);
		// Any type other than 1 sends the medals to weekMedals.
		filterTarget(2,firstDayTime,lastDayTime);
	}
	
	private void filterTarget(int type,long startTime,long endTime) {
		int size = 0;
		for (ClickInfo info : targets) {
			// Long.parseLong throws NumberFormatException if a stored timestamp is not a plain
			// decimal number, which ends the whole count.
			long stamp = Long.parseLong(info.timestamp);
			boolean isInWindow = stamp >= startTime && stamp <= endTime;
			// Only records whose disable field equals INFO_DISABLE_CHECKED are counted; the
			// constant is the receiver of equals, so a null disable is just not counted.
			boolean isvalid = BaseInfo.INFO_DISABLE_CHECKED.equals(info.disable);
			if (isInWindow && isvalid) {
				size++;
			}
		}
		//每10个有效点击换一枚金勋章，余下的每个点击为一朵小红花
		int golden = size/10;
		int flower = size%10;
		// For 23 counted clicks, golden is 2 and flower is 3, so 5 medals are made; zero clicks
		// make no medals at all.
		int total = golden+flower;
		for (int i = 0; i < total; i++) {
			generateMedalsByType(type,i, golden);
		}
	}
	
	private void generateMedalsByType(int type,int i,int golden){
		Medal m = new Medal();
		// Type 1 fills todayMedals and every other type fills weekMedals; in both branches indices
		// below golden become gold, so gold medals always come before flowers (23 clicks: indices
		// 0 and 1 gold, 2 to 4 flowers).
		if(type == 1){
			if(i < golden){
				m.type = Medal.MEDAL_TYPE_GOLD;
			}else{
				m.type = Medal.MEDAL_TYPE_FLOWER;
			}
			todayMedals.add(m);
		}else{
			if(i < golden){
				m.type = Medal.MEDAL_TYPE_GOLD;
			}else{
				m.type = Medal.MEDAL_TYPE_FLOWER;
			}
			weekMedals.add(m);
		}
	}
	
	@Override
	public void onClick(View view) {
		// R.id.begin lives in the dialog layout and is wired in showBabyInfoDialog, while
		// parent_center is wired in initView.
		switch (view.getId()) {
		case R.id.begin:
			updateSpBabyInfo();
			break;
		case R.id.parent_center:
			showBabyInfoDialog();
			break;
		}
	}

	
	private boolean isNeedShowBabyInfoDialog(){
		SharedPreferences sp = getActivity().getSharedPreferences(Constants.SHARED_PRE_XML_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(Constants.FLAG_FIRST_LAUNCH_KEY, true);
	}
	
	private void showBabyInfoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.baby_info_dialog, null);
		// Each call inflates a new layout and rebinds babyName, babyBirthday and babySex, so these
		// fields always point at the dialog shown last.
		view.findViewById(R.id.begin).setOnClickListener(this);
		babyName = (EditText) view.findViewById(R.id.baby_name);
		babyBirthday = (EditText) view.findViewById(R.id.baby_birthday);
		babySex = (RadioGroup) view.findViewById(R.id.baby_sex);
		
		SharedPreferences sp = getActivity().getSharedPreferences(Constants.SHARED_PRE_XML_NAME, Context.MODE_PRIVATE);
		babyBirthday.setOnTouchListener(this);
		boolean islaunch = sp.getBoolean(Constants.FLAG_FIRST_LAUNCH_KEY, true);
		// After the first launch the form is prefilled from preferences; any stored sex other than
		// SEX_WOMAN, including the empty default, selects the man button.
		if(!islaunch){
			String name = sp.getString(Constants.SHARED_PRE_BABY_NAME, "");
			String birthday = sp.getString(Constants.SHARED_PRE_BABY_BIRTHDAY, "");
			String sex = sp.getString(Constants.SHARED_PRE_BABY_SEX, ""); 
			babyName.setText(name);
			babyBirthday.setText(birthday);
			if(Constants.SEX_WOMAN.equals(sex)){
				babySex.check(R.id.radio_sex_woman);
			}else{
				babySex.check(R.id.radio_sex_man);
			}
		}else{
			babySex.check(R.id.radio_sex_man);
			// On the first launch the flag is committed as false as soon as the dialog opens, so
			// the dialog does not open automatically again even if the form is never saved.
			Editor editor = sp.edit();
			editor.putBoolean(Constants.FLAG_FIRST_LAUNCH_KEY, false);
			editor.commit();
		}
		
		builder.setView(view);
		babyInfoDialog = builder.create();
		babyInfoDialog.show();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard and setting TYPE_NULL stop the birthday field from taking typed
		// text, leaving the date picker as its only input.
		imm.hideSoftInputFromWindow(babyBirthday.getWindowToken(), 0);
		babyBirthday.setInputType(InputType.TYPE_NULL);
		// One gesture delivers several touch events, so a new picker is built only when none is on
		// screen; it opens at the current date.
		if (dateDialog == null || !dateDialog.isShowing()) {
			Calendar c = Calendar.getInstance();
			dateDialog = new DatePickerDialog(getActivity(),
					new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months are zero-based, hence month + 1; the parts are not
							// zero-padded, so month index 2 and day 5 give year-3-5.
							babyBirthday.setText(new StringBuilder()
									.append(year).append("-")
									.append((month + 1)).append("-")
									.append(dayOfMonth));
							dateDialog.dismiss();
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			dateDialog.show();
		}
		// Returning true consumes the touch so the field does not handle it further.
		return true;
	}
	
	private void updateSpBabyInfo(){
		String name = babyName.getText().toString();
		String birthday = babyBirthday.getText().toString();
		// Both text fields must be non-empty; otherwise a toast is shown and the dialog stays
		// open.
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday)){
			Toast.makeText(getActivity(), R.string.baby_info_must_not_null,
					Toast.LENGTH_SHORT).show();
		}else{
			int radiosexId = babySex.getCheckedRadioButtonId();
			String sex = Constants.SEX_MAN;
			// Any checked id other than radio_sex_man, including -1 for no selection, is stored as
			// SEX_WOMAN.
			if(radiosexId == R.id.radio_sex_man){
				sex = Constants.SEX_MAN;
			}else{
				sex = Constants.SEX_WOMAN;
			}
			SharedPreferences sp = getActivity().getSharedPreferences(Constants.SHARED_PRE_XML_NAME, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(Constants.SHARED_PRE_BABY_NAME, name);
			editor.putString(Constants.SHARED_PRE_BABY_BIRTHDAY, birthday);
			editor.putString(Constants.SHARED_PRE_BABY_SEX, sex);
			// commit writes synchronously, so the values are stored before the dialog is
			// dismissed.
			editor.commit();
			babyInfoDialog.dismiss();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket the time this fragment is in the
		// foreground for the analytics agent.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}

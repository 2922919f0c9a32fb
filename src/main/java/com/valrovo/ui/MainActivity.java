/*
 * Hosts five tabs as fragments in one container: the main page, the manners, lifestyle and study
 * action lists, and the result page. It switches tabs by showing the selected fragment and hiding
 * the others. mIndex holds the selected tab and is also its position in fragments: 0 is main, 1 to
 * 3 are the action types in that order, and 4 is result. Before any view is built, onCreate turns
 * actions that were checked before today back to unchecked. A back press exits only when it is
 * repeated within two seconds.
 */
package com.valrovo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.InfoOperator;
import com.valrovo.db.TbScript;
import com.valrovo.education.R;
import com.valrovo.utils.LogC;
import com.valrovo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The order here must match the mIndex values that onClick sets.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	private MainFragment main;
	private ActionFragment manners;
	private ActionFragment lifestyle;
	private ActionFragment study;
	private ResultFragment result;
	private int mIndex = 0;
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments saved by an earlier instance, e.g. before a rotation, are not restored: the
		// tabs are built anew below, and restored ones would stay on screen alongside them.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		updateOverdueActions();
		initView();
		showFragment();
	}

	private void initView() {
		findViewById(R.id.main).setOnClickListener(this);
		findViewById(R.id.manners).setOnClickListener(this);
		findViewById(R.id.lifestyle).setOnClickListener(this);
		findViewById(R.id.study).setOnClickListener(this);
		findViewById(R.id.result).setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		main = new MainFragment();
		manners = new ActionFragment(BaseInfo.INFO_TYPE_MANNERS);
		lifestyle = new ActionFragment(BaseInfo.INFO_TYPE_LIFESTYLE);
		study = new ActionFragment(BaseInfo.INFO_TYPE_STUDY);
		result = new ResultFragment();
		fragments.add(main);
		fragments.add(manners);
		fragments.add(lifestyle);
		fragments.add(study);
		fragments.add(result);
	}

	/**
	 * A tab that is not yet added is added to the container on its first selection, and later
	 * selections only show it. The main and result tabs get updateView before being shown again.
	 * Every other tab that is still visible is hidden in its own transaction.
	 */
	private void showFragment() {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == mIndex) {
				if (fragments.get(i).isAdded()) {
					if (mIndex == 0) {
						main.updateView();
					}
					if (mIndex == 4) {
						result.updateView();
					}
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.show(fragments.get(i)).commit();
				} else {
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.add(R.id.fragment, fragments.get(i))
							.commitAllowingStateLoss();
				}
			} else {
				if (fragments.get(i).isAdded() && fragments.get(i).isVisible()) {
					fragmentManager.beginTransaction().hide(fragments.get(i))
							.commit();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main:
			// Tapping the main or result tab while it is already selected returns early without a
			// refresh; the three action tabs always go on to showFragment.
			if (mIndex == 0) {
				LogC.i("main is showing.", false);
				return;
			} else {
				mIndex = 0;
			}
			break;
		case R.id.manners:
			mIndex = 1;
			break;
		case R.id.lifestyle:
			mIndex = 2;
			break;
		case R.id.study:
			mIndex = 3;
			break;
		case R.id.result:
			if (mIndex == 4) {
				LogC.i("result is showing.", false);
				return;
			} else {
				mIndex = 4;
			}
			break;
		}
		showFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			// Example: a first press at 10000 ms stores exitTime and only shows a toast. A second
			// press at 11500 ms comes 1500 ms later, which is not above 2000, so the activity
			// finishes.
			if (curTime - exitTime > 2000) {
				Toast.makeText(this, R.string.touch_again_to_exit,
						Toast.LENGTH_SHORT).show();
				exitTime = curTime;
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * These are created with the instance, before onCreate runs, so updateOverdueActions can use
	 * them.
	 */
	private InfoOperator op = new InfoOperator();
	private ClickOperator clickOp = new ClickOperator();

	private void updateOverdueActions() {
		String todayDate = TimeUtils.getTodayDate();
		// The start of today as a stamp that is compared against the click timestamps; each
		// category's actions are checked only against its own click table.
		String morningStr = todayDate + " 00:00:00";
		long dayMorning = TimeUtils.getStampByTime(morningStr);
		ArrayList<BaseInfo> mannersInfos = op.queryAll2ArrayList(TbScript.TB_NAME_MANNERS);
		ArrayList<BaseInfo> lifestyleInfos = op.queryAll2ArrayList(TbScript.TB_NAME_LIFESTYLE);
		ArrayList<BaseInfo> studyInfos = op.queryAll2ArrayList(TbScript.TB_NAME_STUDY);
		ArrayList<ClickInfo> mannersClicks = clickOp.queryAll2ArrayList(TbScript.TB_NAME_MANNERS_CLICK);
		ArrayList<ClickInfo> lifestyleClicks = clickOp.queryAll2ArrayList(TbScript.TB_NAME_LIFESTYLE_CLICK);
		ArrayList<ClickInfo> studyClicks = clickOp.queryAll2ArrayList(TbScript.TB_NAME_STUDY_CLICK);
		setDisableUnchecked(dayMorning, mannersInfos, mannersClicks);
		setDisableUnchecked(dayMorning, lifestyleInfos, lifestyleClicks);
		setDisableUnchecked(dayMorning, studyInfos, studyClicks);
	}

	/**
	 * For each action, picks the click with the largest timestamp among the clicks that share its
	 * content, starting from the first click in the list. The action is set unchecked and
	 * collected only if that click matches the content, is older than dayMorning and the action is
	 * checked. All collected actions are written back in one batchUpdate, which gets an empty list
	 * when nothing changed.
	 */
	private void setDisableUnchecked(long dayMorning,
			ArrayList<BaseInfo> infos, ArrayList<ClickInfo> clicks) {
		ArrayList<BaseInfo> temps = new ArrayList<BaseInfo>();
		String content;
		// A table with no click rows has nothing to reset, and clicks.get(0) needs one.
		for (int i = 0; i < infos.size() && !clicks.isEmpty(); i++) {
			content = infos.get(i).content;
			ClickInfo click = clicks.get(0);
			for (ClickInfo c : clicks) {
				if (content.equals(c.content)) {
					if (Long.parseLong(c.timestamp) >= Long.parseLong(click.timestamp)) {
						click = c;
					}
				}
			}
			long ts = Long.parseLong(click.timestamp);
			// For example, a checked action whose latest click was yesterday evening has ts below
			// today's midnight and becomes unchecked, while one clicked this morning stays
			// checked.
			if (content.equals(click.content) && ts < dayMorning
					&& BaseInfo.INFO_DISABLE_CHECKED.equals(infos.get(i).disable)) {
				infos.get(i).disable = BaseInfo.INFO_DISABLE_UNCHECKED;
				temps.add(infos.get(i));
			}
		}
		op.batchUpdate(temps);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

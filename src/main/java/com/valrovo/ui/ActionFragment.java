/*
 * Shows one action category (manners, lifestyle or study) as a swipeable list loaded from that
 * category's action table, and lets the user add or delete actions. Each change writes two tables:
 * the action row goes through InfoOperator and a matching click row, keyed by type and content,
 * goes through ClickOperator. The category travels in the fragment arguments and is read back in
 * onCreateView. It then picks the table, the title image and the dialog text. Adding takes two
 * steps: the add button opens a dialog, and the dialog's commit button comes back through onClick
 * to write the row.
 */
package com.valrovo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valrovo.adapter.ActionAdapter;
import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.InfoOperator;
import com.valrovo.db.TbScript;
import com.valrovo.education.R;
import com.valrovo.utils.Constants;
import com.valrovo.widget.SwipeMenu;
import com.valrovo.widget.SwipeMenuCreator;
import com.valrovo.widget.SwipeMenuItem;
import com.valrovo.widget.SwipeMenuListView;

import java.util.ArrayList;

public class ActionFragment extends Fragment implements View.OnClickListener,
		SwipeMenuListView.OnMenuItemClickListener {
	private String actionType;
	private View mView;
	private SwipeMenuListView mListView;
	private InfoOperator op = new InfoOperator();
	private ClickOperator clickOp = new ClickOperator();
	private ActionAdapter adapter;
	/**
	 * This is the same list the adapter shows, so a position reported by the swipe menu indexes it
	 * directly.
	 */
	private ArrayList<BaseInfo> infos;
	/**
	 * Set only when the add dialog is built, and read by addActionToDB, so the dialog must be
	 * shown before a commit can be handled.
	 */
	private EditText actionContent;
	private AlertDialog addDialog;

	/**
	 * Stores the type in the arguments as well as in the field, because onCreateView overwrites
	 * the field with the value from the arguments.
	 */
	public ActionFragment(String type) {
		this.actionType = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; the type comes back from the arguments.
	 */
	public ActionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.action_fragment, null);
		actionType = getArguments().getString("type");
		initView();
		return mView;
	}

	private void initView() {
		ImageView title = (ImageView) mView.findViewById(R.id.title_image);
		// Any type other than manners or lifestyle falls through to the study title.
		if (BaseInfo.INFO_TYPE_MANNERS.equals(actionType)) {
			title.setImageResource(R.drawable.manners_title);
		} else if (BaseInfo.INFO_TYPE_LIFESTYLE.equals(actionType)) {
			title.setImageResource(R.drawable.lifestyle_title);
		} else {
			title.setImageResource(R.drawable.study_title);
		}
		mView.findViewById(R.id.add_action).setOnClickListener(this);
		mListView = (SwipeMenuListView) mView.findViewById(R.id.list_view);
		infos = op.queryAll2ArrayList(TbScript.getActionTbNameByType(actionType));
		adapter = new ActionAdapter(getActivity(), infos, actionType);
		mListView.setAdapter(adapter);
		// Each row gets one red delete item 50 dp wide, so onMenuItemClick has only one possible
		// item and does not read index.
		SwipeMenuCreator mcreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				// For example, dp2px(50) on a screen with density 2.0 gives 100 pixels.
				deleteItem.setWidth(dp2px(50));

				deleteItem.setIcon(R.drawable.del_icon_normal);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(mcreator);
		mListView.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Removes the action row first, then the click rows that share its type and content, then
		// the in-memory entry, and finally hands the shortened list to the adapter.
		BaseInfo info = infos.get(position);
		ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
		list.add(info);
		op.batchDelete(list);
		ArrayList<ClickInfo> clicks = new ArrayList<ClickInfo>();
		ClickInfo click = new ClickInfo();
		click.type = info.type;
		click.content = info.content;
		clicks.add(click);
		clickOp.batchDelete(clicks);
		infos.remove(position);
		adapter.updateItems(infos);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_action:
			String name = getActivity().getSharedPreferences(Constants.SHARED_PRE_XML_NAME,
					Context.MODE_PRIVATE).getString(Constants.SHARED_PRE_BABY_NAME, "");
			// Actions can be added only after a baby name has been saved in the "valrovo"
			// preferences.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getActivity(), R.string.baby_info_not_exist, Toast.LENGTH_SHORT).show();
			} else {
				showAddActionDialog();
			}
			break;
		// This button sits in the add dialog; showAddActionDialog attaches this fragment as its
		// click listener.
		case R.id.commit_add:
			addActionToDB();
			break;
		default:
			break;
		}
	}
	
	private void showAddActionDialog() {
		AlertDialog.Builder addDialogBuilder = new AlertDialog.Builder(getActivity());
		View addView = LayoutInflater.from(getActivity())
				.inflate(R.layout.add_action_dialog, null);
		TextView title = (TextView) addView
				.findViewById(R.id.title);
		actionContent = (EditText) addView
				.findViewById(R.id.action_content);
		addView.findViewById(R.id.commit_add).setOnClickListener(
				this);
		// The title is the add label followed by the category name, and the hint formats the
		// category name into add_action_hint.
		String header = getResources()
				.getString(R.string.add);
		String manners = getResources().getString(
				R.string.action_manners);
		String lifestyle = getResources().getString(
				R.string.action_lifestyle);
		String study = getResources().getString(
				R.string.action_study);
		String titleStr = "";
		String hint = "";
		if (BaseInfo.INFO_TYPE_MANNERS.equals(actionType)) {
			titleStr = header + manners;
			hint = getResources().getString(R.string.add_action_hint,
					manners);
		} else if (BaseInfo.INFO_TYPE_LIFESTYLE.equals(actionType)) {
			titleStr = header + lifestyle;
			hint = getResources().getString(R.string.add_action_hint,
					lifestyle);
		} else {
			titleStr = header + study;
			hint = getResources().getString(R.string.add_action_hint,
					study);
		}
		title.setText(titleStr);
		actionContent.setHint(hint);
		addDialogBuilder.setView(addView);
		addDialog = addDialogBuilder.create();
		addDialog.show();
	}
	
	private void addActionToDB() {
		String content = actionContent.getText().toString();
		// Empty input is rejected with a toast, and the dialog stays open.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), R.string.input_add_content, Toast.LENGTH_SHORT).show();
		} else {
			// Content that already exists in this category's action table is refused, and the
			// dialog stays open.
			BaseInfo info = op.queryEntityByContent(TbScript.getActionTbNameByType(actionType), content);
			if (info != null) {
				Toast.makeText(getActivity(), R.string.content_exist, Toast.LENGTH_SHORT).show();
			} else {
				info = new BaseInfo();
				info.content = content;
				info.type = actionType;
				info.disable = BaseInfo.INFO_DISABLE_UNCHECKED;
				ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
				list.add(info);
				op.batchInsert(list);
				// The click row's timestamp is the current time in milliseconds, stored as text;
				// MainActivity later compares these timestamps against the start of the day.
				ClickInfo click = new ClickInfo();
				click.content = content;
				click.type = actionType;
				click.disable = BaseInfo.INFO_DISABLE_UNCHECKED;
				click.timestamp = String.valueOf(System.currentTimeMillis());
				ArrayList<ClickInfo> clicks = new ArrayList<ClickInfo>();
				clicks.add(click);
				clickOp.batchInsert(clicks);
				Toast.makeText(getActivity(),
						R.string.add_success, Toast.LENGTH_SHORT)
						.show();
				// The list is reloaded from the table instead of being appended to, so the screen
				// matches what the table now holds.
				addDialog.dismiss();
				infos = op.queryAll2ArrayList(TbScript.getActionTbNameByType(actionType));
				adapter.updateItems(infos);
			}
		}
	}
	
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onResume() {
		super.onResume();
		// All three action categories report the same page name to the analytics library, so their
		// screen time is counted together.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}

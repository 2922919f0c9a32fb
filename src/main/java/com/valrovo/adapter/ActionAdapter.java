/*
 * Shows a numbered list of task entries, each with a flower icon that is lit or dark according to
 * the entry's disable value, and toggles that icon on tap. A tap writes the new state to three
 * places: the in-memory list, the entry's own table through InfoOperator, and a click record for
 * today in the click table that action selects through ClickOperator. filter finds today's record
 * for an entry, and getType gives new records the same category that the table lookup used, so
 * later queries find them in that table.
 */
package com.valrovo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.db.ClickOperator;
import com.valrovo.db.InfoOperator;
import com.valrovo.db.TbScript;
import com.valrovo.education.R;
import com.valrovo.utils.TimeUtils;

import java.util.ArrayList;

public class ActionAdapter extends BaseAdapter {
	private Typeface mTf;
	private Context mContext;
	/**
	 * Held by reference, not copied: taps change the disable field of these same objects, and the
	 * list passed in sees the changes.
	 */
	private ArrayList<BaseInfo> items;
	/**
	 * Category code. "1" and "2" select their own click tables, and any other value, including
	 * null, selects the study click table.
	 */
	private String action;
	private InfoOperator op = new InfoOperator();
	private ClickOperator clickOp = new ClickOperator();

	public ActionAdapter(Context mContext, ArrayList<BaseInfo> items, String action) {
		// The font is loaded from the app assets each time an adapter is built, and
		// createFromAsset throws if the file is absent.
		this.mTf  = Typeface.createFromAsset(mContext.getAssets(),
				"FZMWFONT.TTF");
		this.mContext = mContext;
		this.items = items;
		this.action = action;
	}
	
	/**
	 * Replaces the list reference and redraws. The new list is used as is, so the same sharing as
	 * in the constructor applies.
	 */
	public void updateItems(ArrayList<BaseInfo> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BaseInfo getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	/**
	 * Rows are split into three recycling pools by position; for example, position 4 goes to pool
	 * 1. Every pool inflates the same layout, so a recycled view always carries the holder this
	 * method expects.
	 */
	@Override
	public int getItemViewType(int position) {
		return position%3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated and its child views are looked up only when there is nothing to
		// recycle; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.base_info_item, null);

			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BaseInfo item = items.get(position);
		holder.number.setTypeface(mTf);
		holder.content.setTypeface(mTf);
		String dunhao = mContext.getString(R.string.dunhao);
		// Rows are numbered from 1: position 0 shows "1" followed by the dunhao string resource.
		holder.number.setText(String.valueOf(position+1)+dunhao);
		holder.content.setText(item.content);
		// The constant is the receiver, so an entry whose disable is null takes the dark branch
		// instead of throwing.
		if(BaseInfo.INFO_DISABLE_CHECKED.equals(item.disable)) {
			holder.state.setBackground(mContext.getResources().getDrawable(R.drawable.flower_checked));
			// A listener is set on every bind, because a recycled view would otherwise keep the
			// listener and the captured item of the row it showed before.
			holder.state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<ClickInfo> list = new ArrayList<ClickInfo>();
					// Turning a lit flower off only updates today's record to the dark value; it
					// never creates one.
					ArrayList<ClickInfo> clicks = clickOp.queryAll2ArrayList(TbScript.getClickTbNameByType(action));
					// Only a click record from today matches; if the flower was lit on an earlier
					// day, none exists and that day's tick is kept.
					ClickInfo c = filter(item.content, clicks);
					if (null != c) {
						c.disable = BaseInfo.INFO_DISABLE_UNCHECKED;
						list.add(c);
						clickOp.batchUpdate(list);
					}
					
					// Marks the row in the current list and redraws, so the row rebinds with the
					// dark icon and the listener that lights it.
					items.get(position).disable = BaseInfo.INFO_DISABLE_UNCHECKED;
					ActionAdapter.this.notifyDataSetChanged();
					
					ArrayList<BaseInfo> base = new ArrayList<BaseInfo>();
					item.disable = BaseInfo.INFO_DISABLE_UNCHECKED;
					base.add(item);
					// Saves the entry's new state to its entry table, which is chosen from
					// item.type, with the row matched by item.id.
					op.batchUpdate(base);
					
				}
			});
		} else {
			holder.state.setBackground(mContext.getResources().getDrawable(R.drawable.flower_unchecked));
			holder.state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Turning a dark flower on reads every click in the category's table and looks
					// for today's record for this content.
					ArrayList<ClickInfo> clicks = clickOp.queryAll2ArrayList(TbScript.getClickTbNameByType(action));
					ClickInfo c = filter(item.content, clicks);
					ArrayList<ClickInfo> list = new ArrayList<ClickInfo>();
					// If there is no record for today, a new one stamped now is inserted.
					// Otherwise the record found is relit, so no second record is added for the
					// day.
					if(null == c) {
						c = new ClickInfo();
						c.content = item.content;
						// Stored as epoch milliseconds in text. filter reads it back with
						// Long.parseLong, so it must stay numeric.
						c.timestamp = String.valueOf(System.currentTimeMillis());
						c.disable = BaseInfo.INFO_DISABLE_CHECKED;
						c.type = getType();
						list.add(c);
						clickOp.batchInsert(list);
					} else {
						c.disable = BaseInfo.INFO_DISABLE_CHECKED;
						list.add(c);
						clickOp.batchUpdate(list);
					}
					items.get(position).disable = BaseInfo.INFO_DISABLE_CHECKED;
					ActionAdapter.this.notifyDataSetChanged();
					
					ArrayList<BaseInfo> base = new ArrayList<BaseInfo>();
					item.disable = BaseInfo.INFO_DISABLE_CHECKED;
					base.add(item);
					op.batchUpdate(base);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Returns the first click whose content equals the given text and whose timestamp lies within
	 * today's bounds, both ends included, or null if there is none. A null content or a
	 * non-numeric timestamp on an earlier record throws before a match is reached.
	 */
	private ClickInfo filter(String content, ArrayList<ClickInfo> clicks) {
		ClickInfo target = null;
		String today = TimeUtils.getTodayDate();
		String morning = today + " 00:00:00";
		String night = today + " 24:00:00";
		long dayMorning = TimeUtils.getStampByTime(morning);
		long dayNight = TimeUtils.getStampByTime(night);
		
		for (ClickInfo c : clicks) {
			long stamp = Long.parseLong(c.timestamp);
			if(content.equals(c.content) && stamp >= dayMorning && stamp <= dayNight) {
				target = c;
				break;
			}
		}
		return target;
	}
	
	/**
	 * Maps action to the same category that TbScript.getClickTbNameByType uses. For example,
	 * action "7" gives the study type here and the study click table there, so ClickOperator later
	 * routes the new record back to that same table.
	 */
	private String getType() {
		String type;
		if(BaseInfo.INFO_TYPE_MANNERS.equals(action))
			type = BaseInfo.INFO_TYPE_MANNERS;
		else if(BaseInfo.INFO_TYPE_LIFESTYLE.equals(action))
			type = BaseInfo.INFO_TYPE_LIFESTYLE;
		else
			type = BaseInfo.INFO_TYPE_STUDY;
		return type;
	}

	/**
	 * Caches the three child views of a row so recycled views skip findViewById.
	 */
	private static class ViewHolder {
		public TextView number;
		public TextView content;
		public ImageView state;
	}
}

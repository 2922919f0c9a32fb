package com.valrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrovo.data.Medal;
import com.valrovo.education.R;

import java.util.ArrayList;

/**
 * Shows one cell per medal: a flower or a gold medal. It keeps the list it is given, which its
 * owner refills in place before calling notifyDataSetChanged.
 */
public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Medal> medals;

	public GridAdapter(Context mContext, ArrayList<Medal> medals) {
		this.mContext = mContext;
		this.medals = medals;
	}

	@Override
	public int getCount() {
		return medals.size();
	}

	@Override
	public Medal getItem(int position) {
		return medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_view_item, parent, false);
		}
		ImageView medal = (ImageView) convertView.findViewById(R.id.medal);
		if (Medal.MEDAL_TYPE_GOLD.equals(getItem(position).type)) {
			medal.setImageResource(R.drawable.medal);
		} else {
			medal.setImageResource(R.drawable.flower);
		}
		return convertView;
	}
}

package com.valrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valrovo.data.Medal;
import com.valrovo.education.R;

import java.util.ArrayList;

/**
 * Shows one cell per medal: a flower or a gold medal. It keeps the list it is given, which its
 * owner refills in place before calling notifyDataSetChanged.
 */
public class GridAdapter extends ArrayAdapter<Medal> {

	public GridAdapter(Context mContext, ArrayList<Medal> medals) {
		super(mContext, R.layout.grid_view_item, medals);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_view_item, parent, false);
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

package com.valrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.valrovo.education.R;

import java.util.ArrayList;

/**
 * One bar chart row per BarData of the list it is given, which its owner refills in place before
 * calling notifyDataSetChanged.
 */
public class ChartDataAdapter extends ArrayAdapter<BarData> {

	public ChartDataAdapter(Context mContext, ArrayList<BarData> datas) {
		super(mContext, R.layout.list_item_barchart, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_barchart, parent, false);
		}
		BarChart chart = (BarChart) convertView.findViewById(R.id.chart);
		chart.setData(getItem(position));
		return convertView;
	}
}

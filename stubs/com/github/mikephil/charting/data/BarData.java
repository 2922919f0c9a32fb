/*
 * Small replacement for the chart library's BarData (MPAndroidChart 2.x, which no registry here
 * serves): the x labels and the data sets of one bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {

	private final ArrayList<String> xVals;
	private final ArrayList<BarDataSet> dataSets;

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<BarDataSet> getDataSets() {
		return dataSets;
	}

	/**
	 * The largest value of all sets, the top of the chart's scale.
	 */
	public float getYMax() {
		// Starting at 0 floors the result at 0, unlike the library's true maximum.
		float max = 0;
		for (BarDataSet set : dataSets) {
			for (BarEntry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}
}

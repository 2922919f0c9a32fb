/*
 * Small replacement for the chart library's BarDataSet (MPAndroidChart 2.x, which no registry
 * here serves): one labelled series of bars in one colour. It holds the very entries it is given.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class BarDataSet {

	private final ArrayList<BarEntry> yVals;
	private String label;
	private int[] colors = { Color.GRAY };
	private boolean drawValues = true;
	private float barSpacePercent = 15f;

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public ArrayList<BarEntry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getColor(int index) {
		return colors[index % colors.length];
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setDrawValues(boolean enabled) {
		this.drawValues = enabled;
	}

	public float getBarSpacePercent() {
		return barSpacePercent;
	}

	public void setBarSpacePercent(float percent) {
		this.barSpacePercent = percent;
	}
}

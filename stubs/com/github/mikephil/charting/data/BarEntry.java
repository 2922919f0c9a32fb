/*
 * Small replacement for the chart library's BarEntry (MPAndroidChart 2.x, which no registry here
 * serves): one bar's value at an x index.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

	private float val;
	private final int xIndex;

	public BarEntry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public void setVal(float val) {
		this.val = val;
	}

	public int getXIndex() {
		return xIndex;
	}
}

/*
 * Small replacement for the chart library's BarChart view (MPAndroidChart 2.x, which no registry
 * here serves). It draws its BarData plainly: per x label a group of bars, one per data set in the
 * set's colour, heights to scale, with the x labels below and the set labels above.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends View {

	private BarData mData;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Utils.init must have run first, unlike the library's charts, which call it themselves.
		mPaint.setTextSize(Utils.convertDpToPixel(11f));
	}

	public BarData getData() {
		return mData;
	}

	public void setData(BarData data) {
		mData = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no data this stub draws nothing, where the library's chart shows its no-data text.
		if (mData == null || mData.getXVals().isEmpty()) {
			return;
		}
		float textHeight = mPaint.getTextSize() * 1.5f;
		float top = textHeight;
		float bottom = getHeight() - textHeight;
		float max = Math.max(mData.getYMax(), 1f);
		int groups = mData.getXVals().size();
		int sets = mData.getDataSets().size();
		float groupWidth = (float) getWidth() / groups;
		float legendX = 0;
		for (int s = 0; s < sets; s++) {
			BarDataSet set = mData.getDataSets().get(s);
			float barWidth = groupWidth / sets;
			float space = barWidth * set.getBarSpacePercent() / 200f;
			mPaint.setColor(set.getColor(0));
			canvas.drawText(set.getLabel(), legendX, mPaint.getTextSize(), mPaint);
			legendX += mPaint.measureText(set.getLabel()) + mPaint.getTextSize();
			for (BarEntry e : set.getYVals()) {
				float left = e.getXIndex() * groupWidth + s * barWidth + space;
				float barTop = bottom - (bottom - top) * e.getVal() / max;
				mPaint.setColor(set.getColor(e.getXIndex()));
				canvas.drawRect(left, barTop, left + barWidth - 2 * space, bottom, mPaint);
				if (set.isDrawValuesEnabled()) {
					mPaint.setColor(Color.DKGRAY);
					canvas.drawText(String.valueOf((int) e.getVal()), left, barTop, mPaint);
				}
			}
		}
		mPaint.setColor(Color.DKGRAY);
		for (int i = 0; i < groups; i++) {
			String label = mData.getXVals().get(i);
			float x = i * groupWidth + (groupWidth - mPaint.measureText(label)) / 2;
			canvas.drawText(label, x, getHeight() - mPaint.getTextSize() / 3, mPaint);
		}
	}
}

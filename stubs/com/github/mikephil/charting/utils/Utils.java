/*
 * Small replacement for the chart library's Utils (MPAndroidChart 2.x, which no registry here
 * serves): it keeps the display metrics that the charts measure their text with.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Utils {

	private static DisplayMetrics metrics;

	public static void init(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static float convertDpToPixel(float dp) {
		// Without init this throws, where the library returns dp unconverted.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
}

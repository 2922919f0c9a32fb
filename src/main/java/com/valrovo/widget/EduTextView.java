/*
 * A TextView whose three constructors each call init, which loads the FZMWFONT.TTF asset as the
 * view's typeface.
 */
package com.valrovo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用assets中FZMWFONT.TTF字体的TextView
 */
public class EduTextView extends TextView {
	public EduTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EduTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EduTextView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The font is read from assets again for each new view, so the file must be present under
		// assets for construction to succeed.
		Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "FZMWFONT.TTF");
		setTypeface(fontFace);
	}
}

/*
 * Builds the text view with an empty attribute set under Robolectric and checks that it took its
 * typeface from the asset font.
 */
package com.valrovo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EduTextViewTest {

	@Test
	public void aViewMadeWithAttributesShowsTheAssetFont() {
		EduTextView view = new EduTextView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		// The test expects the shadow's recorded family name to be the asset file name.
		assertEquals("FZMWFONT.TTF", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
	}
}

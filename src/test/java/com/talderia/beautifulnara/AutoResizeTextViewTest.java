/*
 * Checks that the view shrinks a long title into a fixed 200 by 48 px box and returns to its
 * ceiling for short text. It runs under Robolectric's native graphics so that the text is really
 * measured.
 */
package com.talderia.beautifulnara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// real text measurement, which the legacy graphics mode fakes
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

	static void layOut(AutoResizeTextView view) {
		view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(48, MeasureSpec.EXACTLY));
		// Measuring and laying out at a fixed size triggers onLayout, where the resize runs.
		view.layout(0, 0, 200, 48);
	}

	@Test
	public void shrinksTextUntilItFitsAndGrowsBackForShortText() {
		// as a row's post_title: a fixed box, 18 at the most
		AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new LayoutParams(200, 48));
		view.setTextSize(18);
		view.setText("Cherry Blossoms along Yeouido, the Festival, the River and the Road Closed to Cars");
		layOut(view);
		assertTrue(view.getTextSize() < 18);

		view.setText("Tea Ceremony Basics");
		layOut(view);
		// The text change re-arms the resize, which starts again from the 18 ceiling; comparing to
		// 18 assumes sp and px are equal at the test's density.
		assertEquals(18, view.getTextSize(), 0);
	}
}

/*
 * Fits a TextView's text inside its laid-out box by lowering the text size one pixel at a time,
 * from a ceiling down to an 8sp floor. The ceiling is the size set at construction or by the last
 * setTextSize call. A text change sets a flag and requests layout. onLayout then measures trial
 * sizes with a StaticLayout at the inner width and applies the first that fits.
 */
package com.talderia.beautifulnara;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size it was given down to a floor, until the
 * text fits its bounds.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	private float maxTextSize;
	private boolean needsResize = true;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxTextSize = getTextSize();
	}

	// the size given is the largest that the text may take
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		needsResize = true;
		// TextView itself skips the layout pass when its height is fixed
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed || needsResize) {
			needsResize = false;
			// Measures inside the compound padding, so drawables and padding count against the
			// box; a 200px-wide view with 8px padding on each side lays out text at 184px.
			resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
					bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
		}
	}

	private void resizeText(int width, int height) {
		if (width <= 0 || height <= 0 || getText().length() == 0) {
			return;
		}
		float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// Steps down 1px per try, clamped at the floor: with an 8px floor, a 20.5px ceiling tries
		// 20.5, 19.5 ... 8.5, then 8, and keeps 8 even if the text still overflows.
		while (size > minTextSize && textHeight(paint, size, width) > height) {
			size = Math.max(minTextSize, size - 1);
		}
		if (size != getTextSize()) {
			// Goes through the superclass setter so that maxTextSize keeps the ceiling; a later,
			// shorter text can then grow back to it.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private int textHeight(TextPaint paint, float size, int width) {
		paint.setTextSize(size);
		return new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight();
	}
}

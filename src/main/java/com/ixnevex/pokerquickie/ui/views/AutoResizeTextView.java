/*
 * Shrinks the text size one pixel at a time until the widest line fits between the compound
 * paddings, stopping at 8sp. It refits on every text change and whenever the width changes. It
 * only ever shrinks the size, so a longer text followed by a shorter one keeps the small size
 * until resetTextSizeToOriginal restores it.
 */
package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that makes its text smaller, down to a minimum, until each line fits its width.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the text size back to the given dimension, so the next text starts from it.
     */
    public void resetTextSizeToOriginal(int dimenResId) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout the width is 0, so fitText returns at once and onSizeChanged
        // fits the text when a width arrives.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fitting depends only on the width, so a change of height alone leaves the size as it is.
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // No room to measure against yet; the text size stays unchanged.
        if (available <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // The trial sizes go to a copy of the paint, so the view itself changes only once, to the
        // final size.
        TextPaint paint = new TextPaint(getPaint());
        float size = getTextSize();
        paint.setTextSize(size);
        while (size > minSize && widestLine(paint) > available) {
            // At density 2 the minimum is 16px, so a 30px text tries 29, 28 and so on, stopping at
            // the first size that fits or at 16. Math.max keeps a fractional minimum from being
            // stepped past.
            size = Math.max(minSize, size - 1);
            paint.setTextSize(size);
        }
        // When the text already fits, nothing is set, which avoids a needless relayout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private float widestLine(TextPaint paint) {
        float widest = 0;
        // Lines are split only at newline characters; the width of each such line is measured as
        // written.
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}

/*
 * Draws a rule under each laid-out line of text, across the width inside the padding. The colour
 * is set again on every draw, so the rule follows any change of text colour.
 */
package com.talvono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws a line under each line of its text, in the text colour.
 */
public class UnderlinedTextView extends TextView {

    private final Paint linePaint = new Paint();

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The display density in pixels equals one dp, so the rule is one dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(getCurrentTextColor());
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        for (int line = 0; line < getLineCount(); line++) {
            // Layout coordinates leave out padding, so the top padding is added; lifting by the
            // stroke width keeps the whole stroke above the line's bottom.
            float y = getLayout().getLineBottom(line) + getPaddingTop() - linePaint.getStrokeWidth();
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }
}

package com.talvono.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView that shrinks its text until the text fits its bounds. The size given to setTextSize
 * is the largest it may take.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;

    private float maxTextSize;
    private boolean enableSizeCache = true;
    private final Map<String, Float> sizeCache = new HashMap<String, Float>();

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        sizeCache.clear();
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
    }

    /**
     * Sets the largest size, between MIN_TEXT_SIZE and maxTextSize, at which the text fits in
     * width by height pixels.
     */
    private void fitText(int width, int height) {
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        String key = getText() + "|" + width + "|" + height;
        Float size = enableSizeCache ? sizeCache.get(key) : null;
        if (size == null) {
            float low = MIN_TEXT_SIZE;
            float high = maxTextSize;
            while (high - low > 0.5f) {
                float middle = (low + high) / 2;
                if (textHeight(middle, width) <= height) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
            size = textHeight(high, width) <= height ? high : low;
            if (enableSizeCache) {
                sizeCache.put(key, size);
            }
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int textHeight(float size, int width) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        return new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight();
    }
}

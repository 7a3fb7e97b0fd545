package com.talvono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel that sits at one edge of its parent. Closed, only a strip of it shows at that edge; a tap
 * or a drag on the strip opens it, and a drag, or a tap when close-on-tap is on, closes it again.
 */
public class SlidingLayer extends FrameLayout {

    public static final int STICK_TO_RIGHT = -1;
    public static final int STICK_TO_LEFT = -2;

    /**
     * Width of the strip that stays in view while the layer is closed, in dp.
     */
    private static final int CLOSED_STRIP_DP = 40;

    public interface OnInteractListener {
        void onOpen();

        void onOpened();

        void onClose();

        void onClosed();
    }

    private int stickTo = STICK_TO_RIGHT;
    private boolean closeOnTapEnabled;
    private boolean opened;
    private OnInteractListener listener;
    private final int touchSlop;
    private float downX;
    private float downTranslation;
    private boolean dragging;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
        setTranslationX(closedTranslation());
    }

    public void setCloseOnTapEnabled(boolean enabled) {
        closeOnTapEnabled = enabled;
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    private void openLayer() {
        if (listener != null) listener.onOpen();
        opened = true;
        setTranslationX(0);
        if (listener != null) listener.onOpened();
    }

    private void closeLayer() {
        if (listener != null) listener.onClose();
        opened = false;
        setTranslationX(closedTranslation());
        if (listener != null) listener.onClosed();
    }

    private float closedTranslation() {
        float hidden = Math.max(0, getWidth() - CLOSED_STRIP_DP * getResources().getDisplayMetrics().density);
        return stickTo == STICK_TO_LEFT ? -hidden : hidden;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setTranslationX(opened ? 0 : closedTranslation());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Closed, every touch is the layer's own; open, only a drag is taken from the children.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downTranslation = getTranslationX();
            dragging = false;
            return !opened;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawX() - downX) > touchSlop) {
            dragging = true;
            return true;
        }
        return !opened;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downTranslation = getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    float closed = closedTranslation();
                    float translation = downTranslation + dx;
                    setTranslationX(Math.max(Math.min(translation, Math.max(0, closed)), Math.min(0, closed)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A layer dragged more than half way out stays open.
                    if (Math.abs(getTranslationX()) < Math.abs(closedTranslation()) / 2) {
                        openLayer();
                    } else {
                        closeLayer();
                    }
                } else if (!opened) {
                    openLayer();
                } else if (closeOnTapEnabled) {
                    closeLayer();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

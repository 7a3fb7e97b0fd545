/*
 * Stand-in for it.sephiroth.android.library.viewrevealanimator.ViewRevealAnimator, a library that
 * no registry serves here. A ViewAnimator that shows one child at a time and, when asked, reveals
 * the new child in a circle growing from a point given in window coordinates.
 */
package it.sephiroth.android.library.viewrevealanimator;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ViewAnimator;

public class ViewRevealAnimator extends ViewAnimator {

    public ViewRevealAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedChild(int whichChild, boolean animate, Point origin) {
        setDisplayedChild(whichChild);
        View child = getCurrentView();
        if (!animate || origin == null || !child.isAttachedToWindow()) {
            return;
        }
        int[] location = new int[2];
        child.getLocationInWindow(location);
        int x = origin.x - location[0];
        int y = origin.y - location[1];
        float radius = (float) Math.hypot(Math.max(x, child.getWidth() - x), Math.max(y, child.getHeight() - y));
        Animator reveal = ViewAnimationUtils.createCircularReveal(child, x, y, 0, radius);
        reveal.start();
    }
}

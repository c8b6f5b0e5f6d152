/*
 * Starts one CircleArcAnimator just before the arc's first draw, then unregisters itself so later
 * frames start no more.
 */
package com.zenrovia.car.ui.views;

import android.view.ViewTreeObserver;

class CircleArcPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CircleArc arc;

    CircleArcPreDrawListener(CircleArc circleArc) {
        arc = circleArc;
    }

    @Override
    public boolean onPreDraw() {
        new CircleArcAnimator(arc);
        arc.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw pass, and the animator's invalidations bring the next
        // one.
        return false;
    }

}

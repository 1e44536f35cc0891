/*
 * A ViewFlipper that pages between views supplied on demand by a ViewFlipperSource, driven by
 * swipe gestures. setOnViewFlipperListener must be called first, because it installs both the
 * source and the gesture detector. Until then touches pass through and onNext and onPrevious do
 * nothing. At most two children are kept: the incoming view at index 0 and the view it replaces at
 * index 1.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.jingqi.dayima.R;

public class AnimationViewFlipper extends ViewFlipper implements SwipeListener {

    private GestureDetector gestureDetector = null;
    private ViewFlipperSource flipperSource = null;
    /**
     * Let the owner block paging in one direction; they are checked on every swipe.
     */
    private boolean canNext = true;
    private boolean canPrevious = true;
    
    public AnimationViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AnimationViewFlipper (Context context) {
        super(context);
    }

    /**
     * Example: with children [A, B] showing A, B is removed, the next view N is inserted at index
     * 0 giving [N, A], and showing child 0 slides N in with the left animations. The very first
     * view is added without animation, because there is nothing to slide out.
     */
    @Override
    public final void onNext() {
        if (flipperSource != null && canNext) {
            final int childCount = getChildCount();
            if (childCount == 2) {
                removeViewAt(1);
            }
            addView(flipperSource.getNextView(), 0);
            if (childCount != 0) {
                setInAnimation(getContext(), R.anim.left_slip_in);
                setOutAnimation(getContext(), R.anim.left_slip_out);
                setDisplayedChild(0);
            }
        }
    }

    @Override
    public final void onPrevious() {
        if (flipperSource != null && canPrevious) {
            int childCount = getChildCount();
            if (childCount == 2) {
                removeViewAt(1);
            }
            addView(flipperSource.getPreviousView(), 0);
            if (childCount != 0) {
                setInAnimation(getContext(), R.anim.right_slip_in);
                setOutAnimation(getContext(), R.anim.right_slip_out);
                setDisplayedChild(0);
            }
        }
    }

    /**
     * Once a detector is set, every touch goes to it, and its return value decides whether the
     * flipper takes the event stream away from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    
    public void setCanNext(boolean canNext) {
        this.canNext = canNext;
    }
    
    public void setCanPrevious(boolean canPrevious) {
        this.canPrevious = canPrevious;
    }

    /**
     * Replaces the source and builds a new detector on each call; the detector reaches this view's
     * onNext and onPrevious through SwipeListener.
     */
    public void setOnViewFlipperListener(ViewFlipperSource flipperSource) {
        this.flipperSource = flipperSource;
        gestureDetector = new GestureDetector(new SwipeGestureListener(getContext(), this));
    }
}

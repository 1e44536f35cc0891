/*
 * LinearLayout that, once setOnFlingListener is called, sends every touch through a
 * GestureDetector driven by SwipeGestureListener. It intercepts events from its children whenever
 * the detector reports them handled. Before that call, touches behave as in a plain LinearLayout.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FlingLinerLayout extends LinearLayout {

    private GestureDetector gestureDetector = null;
    
    public FlingLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingLinerLayout(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(gestureDetector != null){
            return gestureDetector.onTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    
    /**
     * Each call builds a fresh detector for the new listener.
     */
    public void setOnFlingListener(SwipeListener l) {
        gestureDetector = new GestureDetector(new SwipeGestureListener(getContext(), l));
    }
    
}

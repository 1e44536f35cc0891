/*
 * Gives a view a pressed look. On ACTION_DOWN the target's background switches to the "on"
 * drawable of the primary or secondary style, and on ACTION_UP or ACTION_CANCEL it switches back.
 * Returning false lets the touch go on to the view's own handling, such as click listeners.
 */
package com.velvolix.android.lunalunalite.control.activity.base;

import android.view.MotionEvent;
import android.view.View;

import com.jingqi.dayima.R;

final class ButtonTouchListener implements View.OnTouchListener {

    final BaseActivity activity;
    private final boolean isPrimary;
    private final View target;

    ButtonTouchListener(BaseActivity activity, boolean isPrimary, View target) {
        this.activity = activity;
        this.isPrimary = isPrimary;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPrimary) {
                target.setBackgroundResource(R.drawable.monthly_bt01_on);
            } else {
                target.setBackgroundResource(R.drawable.monthly_bt02_on);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isPrimary) {
                target.setBackgroundResource(R.drawable.monthly_bt01);
            } else {
                target.setBackgroundResource(R.drawable.monthly_bt02);
            }
        }
        return false;
    }
}

/*
 * Supplies the view AnimationViewFlipper inserts on each swipe; each returned view is added as a
 * child.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;

public interface ViewFlipperSource {

    public View getPreviousView();
    
    public View getNextView();
    
}

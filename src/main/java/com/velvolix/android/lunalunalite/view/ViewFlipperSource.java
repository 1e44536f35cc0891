package com.velvolix.android.lunalunalite.view;

import android.view.View;

public interface ViewFlipperSource {

    public View getNextView();
    
    public View getPreviousView();
    
}

package com.velvolix.android.lunalunalite.view;

import android.widget.TextView;

public interface TextCellCallback {

    void onTextClicked(TextView view, int position);

    void onTextLongClicked(TextView view, int position);
    
    void onPositionSelected(int position);

}

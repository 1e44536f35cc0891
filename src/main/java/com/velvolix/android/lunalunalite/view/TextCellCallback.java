/*
 * Callbacks from a period list: date cells clicked, and a row chosen by long click.
 */
package com.velvolix.android.lunalunalite.view;

import android.widget.TextView;

public interface TextCellCallback {

    void onStartDateClicked(TextView view, int position);

    void onEndDateClicked(TextView view, int position);
    
    void onPositionSelected(int position);

}

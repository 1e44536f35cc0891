/*
 * Holds the check icon and three text views of one period row.
 */
package com.velvolix.android.lunalunalite.view;

import android.widget.ImageView;
import android.widget.TextView;

final class PeriodViewHolder {

    ImageView checkBox;

    TextView startDateText;

    TextView endDateText;

    TextView cycleText;
}

package com.velvolix.android.lunalunalite.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CalendarViewHolder {

    ImageView ll_del_period;

    TextView tv_startTime_period;

    TextView tv_endTime_period;

    TextView tv_cycle_period;
}

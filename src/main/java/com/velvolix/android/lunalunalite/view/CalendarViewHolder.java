package com.velvolix.android.lunalunalite.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CalendarViewHolder {

    ImageView icon;

    TextView titleText;

    TextView subtitleText;

    TextView valueText;
}

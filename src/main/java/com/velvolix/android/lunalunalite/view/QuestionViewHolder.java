/*
 * Caches the title view of one question row for reuse.
 */
package com.velvolix.android.lunalunalite.view;

import android.widget.TextView;

final class QuestionViewHolder {

    TextView titleText;

}

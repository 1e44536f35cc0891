/*
 * Caches the radio image and text of one choice row.
 */
package com.velvolix.android.lunalunalite.view;

import android.widget.ImageView;
import android.widget.TextView;

final class SingleChoiceViewHolder {

    ImageView radioImage;

    TextView displayText;

}

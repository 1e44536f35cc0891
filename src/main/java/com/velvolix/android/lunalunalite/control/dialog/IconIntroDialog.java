/*
 * Legend popup whose mode, fixed at construction, picks the header backgrounds, the title and
 * which legend rows are made visible: 0 for the calendar, 1 for the temperature graph, 2 for the
 * weight graph. One layout holds the rows for every mode, and only the chosen group is set VISIBLE
 * in onCreate. The close button is the only view this class handles, and it dismisses the dialog.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

public final class IconIntroDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Read once in onCreate; changing it later has no effect on a dialog already created.
     */
    private int mode;
    private Context context;

    /**
     * <p>
     * Creates a new IconIntroDialog, using the specified context.
     * </p>
     * 
     * @param context
     * @param mode 指定弹出的提示说明消失不同的类型。
     */
    public IconIntroDialog(Context context, int mode) {
        super(context);

        this.context = context;
        this.mode = mode;

    }

    @Override
    public void onClick(View view) {
        // Only the close button is wired to this listener, so every other id falls through.
        switch (view.getId()) {
            case R.id.tv_icon_introduction_close:
                dismiss();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_introduction);

        // 因为这个关闭按钮在每个弹出的图解中都有，找到就直接用。
        TextView closeButton = (TextView) findViewById(R.id.tv_icon_introduction_close);
        closeButton.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        LinearLayout lltitleBgPink = (LinearLayout) findViewById(R.id.ll_bg_pink);
        LinearLayout lltitleBgWhite = (LinearLayout) findViewById(R.id.ll_bg_white);

        // A mode other than 0, 1 or 2 sets no background, title or row, leaving the layout
        // defaults with only the close button wired.
        switch (mode) {
            // calendar legend
            case 0:
                lltitleBgPink.setBackgroundResource(R.drawable.howtouse_icon_popup_bg1);
                lltitleBgWhite.setBackgroundResource(R.drawable.howtouse_icon_popup_bg2);
                tvTitle.setText(context.getString(R.string.str_how_to_use_icon_introduction_title));
                findViewById(R.id.ll_calendar_intro_menses_expect).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_calendar_intro_menses_actual).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_calendar_intro_ovulation_expect).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_calendar_intro_sex).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_calendar_intro_record).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_calendar_intro_pregnancy).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_calendar_intro_lose_weight).setVisibility(View.VISIBLE);
                break;


            // temperature graph legend
            case 1:
                lltitleBgPink.setBackgroundResource(R.drawable.bg_legend_bbt_pink);
                lltitleBgWhite.setBackgroundResource(R.drawable.bg_legend_bbt_white);
                // Modes 1 and 2 share this title string and differ only in their backgrounds and
                // rows.
                tvTitle.setText(context.getString(R.string.str_how_to_use_graph_introduction_title));
                findViewById(R.id.ll_graph_temperature_intro_temperature).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_graph_temperature_intro_today).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_graph_temperature_intro_ovulation).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_graph_temperature_intro_high_pregnancy).setVisibility(View.VISIBLE);
                break;

            // weight graph legend
            case 2:
                lltitleBgPink.setBackgroundResource(R.drawable.bg_legend_w_pink);
                lltitleBgWhite.setBackgroundResource(R.drawable.bg_legend_w_white);
                tvTitle.setText(context.getString(R.string.str_how_to_use_graph_introduction_title));
                findViewById(R.id.ll_graph_weight_intro_weight).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_graph_weight_intro_bodyfat).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_graph_weight_intro_today).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_graph_weight_intro_lose_weight).setVisibility(View.VISIBLE);
                break;
        }

    }

}

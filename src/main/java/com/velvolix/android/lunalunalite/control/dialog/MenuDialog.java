/*
 * Full-width navigation menu. Each item starts its activity and dismisses the menu. For the
 * monthly calendar, daily input, temperature list and weight list, if the host context is already
 * that activity, its closeActivity runs first, so a fresh instance takes its place. Period list,
 * settings and help instead use FLAG_ACTIVITY_SINGLE_TOP. The two web items open UrlWebActivity
 * only when a network is available and otherwise show a toast and keep the menu open. A news badge
 * reflects FlagController state, and the close row swaps its icon on press.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.activity.CalendarDailyActivity;
import com.velvolix.android.lunalunalite.control.activity.CalendarMainActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpTopActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodListActivity;
import com.velvolix.android.lunalunalite.control.activity.SettingActivity;
import com.velvolix.android.lunalunalite.control.activity.TemperatureListActivity;
import com.velvolix.android.lunalunalite.control.activity.UrlWebActivity;
import com.velvolix.android.lunalunalite.control.activity.WeightListActivity;
import com.velvolix.android.lunalunalite.control.data.FlagController;
import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

public final class MenuDialog extends BaseDialog implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private FlagController settings;
    private ImageView newBadge;
    private ImageView closeImage;

    /**
     * <p>
     * Creates a new MenuDialog, using the specified context.
     * </p>
     * 
     * @param context
     */
    public MenuDialog(Context context) {
        super(context);

        this.context = context;

    }

    @Override
    public void onClick(View view) {
        // The match uses the exact class name of the context given to the constructor, so a
        // subclass of an activity would not match, and the casts below run only after an exact
        // match.
        String strClassName = context.getClass().getName();
        switch (view.getId()) {
            case R.id.ll_menu_close:
                this.dismiss();
                break;

            case R.id.fl_menu_calendar_monthly:
                // The current screen is closed before the new one starts, so the same activity
                // does not stack on itself.
                if (strClassName.equals(CalendarMainActivity.class.getName())) {
                    ((CalendarMainActivity) context).closeActivity();
                }
                Intent calendarmainactivity = new Intent(getContext(), CalendarMainActivity.class);
                getContext().startActivity(calendarmainactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_daily_input:
                if (strClassName.equals(CalendarDailyActivity.class.getName())) {
                    ((CalendarDailyActivity) context).closeActivity();
                }
                Intent calendarinputactivity = new Intent(getContext(), CalendarDailyActivity.class);
                getContext().startActivity(calendarinputactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_period_list:
                Intent listactivity = new Intent(getContext(), PeriodListActivity.class);
                // With SINGLE_TOP, an instance already at the top of the task is reused instead of
                // a second one being created.
                listactivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(listactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_bbt_list:
                if (strClassName.equals(TemperatureListActivity.class.getName())) {
                    ((TemperatureListActivity) context).closeActivity();
                }
                Intent bbtlistactivity = new Intent(getContext(), TemperatureListActivity.class);
                getContext().startActivity(bbtlistactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_weight_list:
                if (strClassName.equals(WeightListActivity.class.getName())) {
                    ((WeightListActivity) context).closeActivity();
                }
                Intent weightlistactivity = new Intent(getContext(), WeightListActivity.class);
                getContext().startActivity(weightlistactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_setting:
                Intent settingactivity = new Intent(getContext(), SettingActivity.class);
                settingactivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(settingactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_help:
                Intent helpTopactivity = new Intent(getContext(), HelpTopActivity.class);
                helpTopactivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(helpTopactivity);
                this.dismiss();
                break;

            case R.id.fl_menu_comu:
                // Without a network the menu stays open and a short toast explains why.
                boolean networkAvailable = isNetworkAvailable();
                if (networkAvailable) {
                    Intent urlWebActivity = new Intent(context, UrlWebActivity.class);
                    // The two web items build the same intent and differ only in this action
                    // string.
                    urlWebActivity.setAction("COMMUNITY");
                    getContext().startActivity(urlWebActivity);
                    this.dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fl_menu_luna_news:
                networkAvailable = isNetworkAvailable();
                if (networkAvailable) {
                    Intent urlWebActivity = new Intent(context, UrlWebActivity.class);
                    urlWebActivity.setAction("LUNANEWS");
                    getContext().startActivity(urlWebActivity);
                    this.dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        // Created here rather than in the constructor, so settings is null until the dialog is
        // first created.
        this.settings = new FlagController(context);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is forced to the full screen width; FILL_PARENT has the same value as
        // MATCH_PARENT.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_menu_close);
        closeImage = (ImageView) findViewById(R.id.image_menu_close);

        findViewById(R.id.fl_menu_calendar_monthly).setOnClickListener(this);
        findViewById(R.id.fl_menu_daily_input).setOnClickListener(this);
        findViewById(R.id.fl_menu_period_list).setOnClickListener(this);
        findViewById(R.id.fl_menu_bbt_list).setOnClickListener(this);
        findViewById(R.id.fl_menu_weight_list).setOnClickListener(this);
        findViewById(R.id.fl_menu_help).setOnClickListener(this);
        findViewById(R.id.fl_menu_setting).setOnClickListener(this);
        findViewById(R.id.fl_menu_luna_news).setOnClickListener(this);
        findViewById(R.id.fl_menu_comu).setOnClickListener(this);
        
        newBadge = (ImageView) findViewById(R.id.is_luna_news_new);
        // The badge shows while news is not marked as loaded; the flag is read only here, so the
        // badge does not change while the menu stays open.
        boolean newsUnread = !this.settings.isNewsLoaded();
        if (newsUnread) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }
        
        // The close row gets both listeners: the touch listener swaps the icon and the click
        // listener dismisses.
        layout.setOnClickListener(this);
        layout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_menu_close:
                // Press shows the on icon and release restores the off icon; other actions leave
                // the icon as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeImage.setBackgroundResource(R.drawable.menu_close_on);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeImage.setBackgroundResource(R.drawable.menu_close_off);

                }
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap and dismisses the menu.
        return false;
    }

}

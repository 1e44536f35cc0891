/*
 * Shows one month of basal temperature records as a list that the user can page by month, edit
 * through a numeric keyboard, and delete from. loadMonth builds a new list container and adapter
 * for a month and is called from onCreate and from the flipper callbacks, so listView,
 * listContainer and currentMonth always refer to the month loaded last. Edits pass through onShow,
 * formatInput, validate and onDismiss, which save via TemperatureStore and post event 4 on
 * EventCenter. update only sets pendingRefresh, and onResume reloads the shown month when it is
 * set. Deletion runs through setDeleteMode, the confirm dialogs built in onCreateDialog, and
 * deleteItems.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.NumberFormatter;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.data.TemperatureStore;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;
import com.velvolix.android.lunalunalite.view.AnimationViewFlipper;
import com.velvolix.android.lunalunalite.view.NumKeyboardCallback;
import com.velvolix.android.lunalunalite.view.TemperatureListAdapter;
import com.velvolix.android.lunalunalite.view.ViewFlipperSource;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 体温列表画面
 *
 */
@SuppressLint("HandlerLeak")
public class TemperatureListActivity extends BaseActivity implements View.OnClickListener, ViewFlipperSource, NumKeyboardCallback, Observer {

    /**
     * 年月显示
     */
    private TextView titleText = null;

    /**
     * 切换画面
     */
    private AnimationViewFlipper viewFlipper = null;

    /**
     * 数值表
     */
    ListView listView = null;

    /**
     * list组件
     */
    private LinearLayout listContainer = null;

    /**
     * 显示中的月份
     */
    Date currentMonth = null;

    /**
     * 当前时间
     */
    private Date today = null;

    /**
     * 删除栏
     */
    private LinearLayout deleteLayout;

    /**
     * 数据层
     */
    TemperatureStore dataStore;

    /**
     * Gesture
     */
    float touchDownX;
    /**
     * Package-private like listView, currentMonth and dataStore, so other classes in this package
     * can read and write these touch coordinates.
     */
    float touchDownY;
    float touchLastX;
    float touchLastY;

    /**
     * 原始值
     */
    private String originalText;

    /**
     * inflater
     */
    private LayoutInflater inflater;

    /**
     * 更新标记
     */
    private boolean pendingRefresh = false;

    @Override
    public final String getPageName() {
        return "体温列表显示";
    }

    /**
     * Order matters here: dataStore, inflater and the looked-up views must all exist before
     * loadMonth runs, because it reads the store and writes titleText, the arrow buttons, the
     * flipper flags and deleteLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_list);

        // 初始化数据层
        dataStore = new TemperatureStore(this.getApplicationContext());

        // 初始化inflater
        inflater = LayoutInflater.from(this);

        LinearLayout buttonLeft = (LinearLayout) this.findViewById(R.id.iv_last_calendar);
        LinearLayout buttonRight = (LinearLayout) this.findViewById(R.id.iv_next_calendar);
        titleText = (TextView) this.findViewById(R.id.tv_selected_ym);
        viewFlipper = (AnimationViewFlipper) this.findViewById(R.id.fling_layout);
        deleteLayout = (LinearLayout) this.findViewById(R.id.ll_selectdelete);

        // 注册listener
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
        viewFlipper.setOnViewFlipperListener(this);
        deleteLayout.setOnClickListener(this);

        findViewById(R.id.ll_go_to_temperature_graph).setOnClickListener(this);
        LinearLayout goToTemperatureGraph = (LinearLayout) this.findViewById(R.id.ll_go_to_temperature_graph);
        goToTemperatureGraph.setOnClickListener(this);
        goToTemperatureGraph.setOnTouchListener(new TemperatureListTouchListener(this));
        buttonLeft.setOnTouchListener(createTouchListener(findViewById(R.id.iv_image_last_calendar), true));//左
        //右
        buttonRight.setOnTouchListener(createTouchListener(findViewById(R.id.iv_image_next_calendar), false));

        // 载入数据
        today = adConfig.now();
        // loadMonth sets listContainer, which the next step adds as the flipper's first child.
        loadMonth(today);

        // 追加动画控件
        viewFlipper.addView(listContainer);
        // 注册更新observer
        EventCenter.getInstance().addObserver(this);

        // When isTemperatureListAccessed returns false, the how-to screen opens with howtouseKbn 3 and the
        // stored temperature list is cleared.
        if (!dataStore.isTemperatureListAccessed()) {
            // 使用方法画面显示
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", 3);
            startActivity(intent);

            dataStore.clearTemperatureList();
        }
    }

    /**
     * 销毁函数
     */
    @Override
    protected void onDestroy() {
        // 去除更新listener
        EventCenter.getInstance().deleteObserver(this);

        // 叫出父类
        super.onDestroy();
    }

    /**
     * 创建dialog
     *
     * @param id 1: 删除选择 2: 删除单选项目
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 lists every checked row of the adapter, and id 2 lists only the selected row. Each
        // line reads weekday label, two spaces, formatted value, then the unit symbol.
        List<ReportInfo> deleteItems = new ArrayList<ReportInfo>();
        // Holds the dialog message, one line per row to be deleted.
        StringBuffer messageBuf = new StringBuffer();
        // Always the adapter of the month shown now, since loadMonth replaces listView each time
        // it runs.
        TemperatureListAdapter adapter = (TemperatureListAdapter) listView.getAdapter();
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.str_delete_confirm);
        confirmDialog.setTitle(getString(R.string.str_delete));
        AppHelper helper = AppHelper.getInstance();
        switch (id) {
            case 1:
                List<ReportInfo> items = adapter.getItems();
                // first keeps a newline from being put before the first line, so lines are joined
                // by a single newline with none at the start or the end; two checked rows give
                // exactly one newline.
                boolean first = true;
                for (ReportInfo item : items) {
                    if (item.checked) {
                        deleteItems.add(item);
                        if (first) {
                            messageBuf.append(helper.getWeekdayLabel(DateUtils.toWeekdayKey(item.dateKey))).append("  ");
                            // A blank value still produces the weekday label and the unit symbol,
                            // just with no number between them.
                            if (StringUtil.isNotBlank(item.temperatureValue)) {
                                messageBuf.append(NumberFormatter.formatFloat(Float.valueOf(item.temperatureValue)));
                            }
                            messageBuf.append(item.temperatureUnit.getSymbol());
                            first = false;
                        } else {
                            messageBuf.append("\n").append(helper.getWeekdayLabel(DateUtils.toWeekdayKey(item.dateKey))).append("  ");
                            if (StringUtil.isNotBlank(item.temperatureValue)) {
                                messageBuf.append(NumberFormatter.formatFloat(Float.valueOf(item.temperatureValue)));
                            }
                            messageBuf.append(item.temperatureUnit.getSymbol());
                        }
                    }
                }
                confirmDialog.setMessage(messageBuf.toString());
                // Id 1 confirms through TemperatureListDeleteConfirmTask, while id 2 uses
                // TemperatureListDeleteTask, both given the same list of collected rows.
                confirmDialog.setListener(new TemperatureListDeleteConfirmTask(this, deleteItems));
                return confirmDialog;
            case 2:
                ReportInfo item = adapter.getSelectedItem();
                deleteItems.add(item);
                messageBuf.append(helper.getWeekdayLabel(DateUtils.toWeekdayKey(item.dateKey)))
                          .append("  ");
                if (StringUtil.isNotBlank(item.temperatureValue)) {
                    messageBuf.append(NumberFormatter.formatFloat(Float.valueOf(item.temperatureValue)));
                }
                messageBuf.append(item.temperatureUnit.getSymbol());
                confirmDialog.setMessage(messageBuf.toString());
                confirmDialog.setListener(new TemperatureListDeleteTask(this, deleteItems));
                return confirmDialog;
        }
        // Any other id is handled by the base class.
        return super.onCreateDialog(id);
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // 追加菜单项目(選択删除)
        menu.add(Menu.NONE, 1, 0, StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_delete))).setIcon(
                R.drawable.shiftkey_select_delete);

        // 追加菜单项目(使用方法)
        menu.add(Menu.NONE, 2, 0, getString(R.string.str_optionsmenu_howtouse)).setIcon(
                R.drawable.shiftkey_how_to_use);

        // 追加菜单项目(帮助)
        menu.add(Menu.NONE, 3, 0, getString(R.string.str_optionsmenu_help)).setIcon(R.drawable.shiftkey_help);

        // The ids 1 to 3 given to the items are the ids that onOptionsItemSelected switches on.
        return true;
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // listView is null only before the first loadMonth. In delete mode Back leaves
                // delete mode and is consumed, so the screen stays open; otherwise the key goes to
                // the base class.
                if (listView != null) {
                    TemperatureListAdapter adapter = (TemperatureListAdapter) listView.getAdapter();
                    if (adapter.isEditMode()) {
                        setDeleteMode(false);
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 to 3 match the items added in onCreateOptionsMenu; item 2 opens the same how-to
        // screen with the same howtouseKbn value as the first visit in onCreate.
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                setDeleteMode(true);
                break;
            case 2:
             // 使用方法画面显示
             Intent intent = new Intent(this, HowToUseActivity.class);
             intent.putExtra("howtouseKbn", 3);
             startActivity(intent);

                break;
            case 3:
                Intent helpIntent = new Intent(this, HelpDetailOnWebActivity.class);
                helpIntent.putExtra("detail_key", 11);
                startActivity(helpIntent);
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        TemperatureListAdapter adapter = (TemperatureListAdapter) listView.getAdapter();
        // Returning false while the adapter is in edit mode keeps the menu from opening, so no
        // menu item can be chosen during delete mode.
        return !adapter.isEditMode();
    }

    /**
     * 滑动View
     */
    @Override
    public View getPreviousView() {
        // The previous view is one month back, and getNextView goes one month forward. Each call
        // inflates a new container, so the returned view is always the freshly loaded month.
        loadMonth(DateUtils.addMonths(currentMonth, -1));
        return listContainer;
    }

    /**
     * 滑动View
     */
    @Override
    public View getNextView() {
        // Moves currentMonth one month forward by loading it; whether the flipper asks for this
        // view depends on the setCanNext value loadMonth last set.
        loadMonth(DateUtils.addMonths(currentMonth, 1));
        return listContainer;
    }

    @Override
    public final String getSimpleClassName() {
        return this.getString(R.string.analytics_type_temperature_list);
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_selectdelete:
                // Removing first makes onCreateDialog run again, so the message lists the rows
                // checked now rather than those of an earlier dialog.
                removeDialog(1);
                showDialog(1);
                break;
            case R.id.iv_last_calendar:
                viewFlipper.onPrevious();
                break;
            case R.id.iv_next_calendar:
                viewFlipper.onNext();
                break;
            case R.id.ll_go_to_temperature_graph:
                // 画面跳转到图形显示
                startActivity(new Intent(this, TemperatureGraphActivity.class));
                break;
        }
    }

    /**
     * 删除记录并重新显示
     */
    void deleteItems(List<ReportInfo> deleteItems) {
        // Runs with the rows chosen in a delete dialog. It posts event 4, the same code that
        // validate posts and update listens for, then reloads the current month into the existing
        // adapter.
        dataStore.deleteRecords(deleteItems);
        // 发送更新
        EventCenter.getInstance().post(new IntBox(4));

        List<ReportInfo> list = dataStore.loadRecords(currentMonth);
        // Five empty ReportInfo rows are appended after the stored records, the same padding
        // loadMonth and onResume use; twelve records give seventeen rows.
        for (int i = 0; i < 5; i++) {
            list.add(new ReportInfo());
        }
        ((TemperatureListAdapter) listView.getAdapter()).setItems(list);
        // Leaves delete mode so the delete bar hides once rows are gone.
        setDeleteMode(false);
    }

    /**
     * 画面载入
     */
    private void loadMonth(Date currentDate) {

        // 创建ListView容器
        listContainer = (LinearLayout) inflater.inflate(R.layout.log_listview, null);
        // Each call creates a new container, list view and adapter and overwrites the fields, so
        // the view the flipper already holds keeps its own adapter.
        listView = (ListView) listContainer.findViewById(R.id.list_log);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnTouchListener(new TemperatureListSwipeListener(this));    //滑动事件
        // Both listeners get this activity, so they act on whatever month it shows at the time of
        // the event.
        listView.setOnItemClickListener(new TemperatureListItemClickListener(this));

        // 取年月数据
        List<ReportInfo> list = dataStore.loadRecords(currentDate);
        for (int i = 0; i < 5; i++) {
            list.add(new ReportInfo());
        }
        TemperatureListAdapter listAdapter = new TemperatureListAdapter(this, list);
        listView.setAdapter(listAdapter);

        //当前显示的月份
        currentMonth = currentDate;

        // 画面上端的显示文字
        String showDateStr = DateUtils.format(currentMonth, "yyyy.MM");
        // The whole title gets the base size first; the month digits are then overridden with the
        // larger jut size.
        float textSize = this.getResources().getDimensionPixelSize(R.dimen.top_tab_text_size);
        float jutTextSize = this.getResources().getDimensionPixelSize(R.dimen.top_tab_jut_text_size);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(showDateStr);
        int len = showDateStr.length();
        ssb.setSpan(new AbsoluteSizeSpan((int) textSize), 0, len, 0);
        // 需要放大的字符索引
        int jutTextLength = 2;
        // The index of MM in the pattern is 5, so characters 5 and 6 of the formatted title, the
        // two month digits after the four-digit year and the dot, get the jut size.
        int fontSizeTextIndex = "yyyy.MM".indexOf("MM");
        ssb.setSpan(new AbsoluteSizeSpan((int) jutTextSize), fontSizeTextIndex, fontSizeTextIndex + jutTextLength, 0);
        titleText.setText(ssb);

        // 画面左右小三角按钮的控制
        int diffMonth = ((today.getYear() - currentMonth.getYear()) * 12) + (today.getMonth() - currentMonth.getMonth());
        // diffMonth is the number of months from the shown month back to today, built from the
        // Date year and month fields; today at month index 2 and a shown month at index 11 of the
        // prior year give 12 + (2 - 11) = 3.
        if ((currentMonth.getYear() == today.getYear()) && (currentMonth.getMonth() == today.getMonth())) {
            // The current month scrolls to its top, may page back but not forward, and hides the
            // right arrow; this branch leaves the left arrow's visibility as it was.
            listView.setSelection(0);
            viewFlipper.setCanPrevious(true);
            viewFlipper.setCanNext(false);

            LinearLayout nextCalendarLayout = (LinearLayout) this.findViewById(R.id.iv_next_calendar);
            nextCalendarLayout.setVisibility(LinearLayout.INVISIBLE);

        } else if (diffMonth >= 2) {
            // Two or more months back, paging further back is off and the left arrow is hidden,
            // while forward paging and the right arrow are on.
            viewFlipper.setCanPrevious(false);
            viewFlipper.setCanNext(true);

            LinearLayout nextCalendarLayout = (LinearLayout) this.findViewById(R.id.iv_next_calendar);
            nextCalendarLayout.setVisibility(LinearLayout.VISIBLE);

            LinearLayout lastCalendarLayout = (LinearLayout) this.findViewById(R.id.iv_last_calendar);
            lastCalendarLayout.setVisibility(LinearLayout.INVISIBLE);

        } else {
            // Exactly one month back, both directions are allowed and both arrows are shown.
            viewFlipper.setCanPrevious(true);
            viewFlipper.setCanNext(true);

            LinearLayout lastCalendarLayout = (LinearLayout) this.findViewById(R.id.iv_last_calendar);
            lastCalendarLayout.setVisibility(LinearLayout.VISIBLE);

            LinearLayout nextCalendarLayout = (LinearLayout) this.findViewById(R.id.iv_next_calendar);
            nextCalendarLayout.setVisibility(LinearLayout.VISIBLE);

        }

        //选项内容
        setDeleteMode(false);
    }

    /**
     * 根据mode切换画面
     *
     * @param deleteMode
     */
    private void setDeleteMode(boolean deleteMode) {

        // 取得Adapter
        TemperatureListAdapter adapter = (TemperatureListAdapter) listView.getAdapter();

        // 设置删除模式
        adapter.setEditMode(deleteMode);

        // 删除模式时画面显示处理
        if (deleteMode) {
            // The delete bar shows only in delete mode; GONE frees its space when the bar is
            // hidden.
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 输入开始
     */
    @Override
    public final void onShow(TextView view) {
        // 保存原值
        view.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
        // Keeps the text from before editing so onDismiss can tell an added value from a changed
        // one.
        originalText = view.getText().toString();
    }

    /**
     * 输入文字
     */
    @Override
    public final String formatInput(String value, TextView view) {
        // The keyboard's raw input is replaced by whatever normalizeTemperature returns for it.
        return dataStore.normalizeTemperature(value);
    }

    /**
     * 输入结束
     */
    @Override
    public final void onDismiss(TextView view) {
        view.setBackgroundResource(R.drawable.edit02_pink_edit);
        // 取得显示
        String text = view.getText().toString();
        // Toast表示
        if (StringUtil.isBlank(originalText) && StringUtil.isNotBlank(text)) {
            // Going from blank to filled shows the add toast; any other change, clearing a value
            // included, shows the modify toast, and an unchanged value shows none.
            Toast.makeText(this, R.string.str_toast_add_bbt, Toast.LENGTH_SHORT)
                 .show();
        } else if (!originalText.equals(text)) {
            Toast.makeText(this, R.string.str_toast_modify_bbt, Toast.LENGTH_SHORT)
                 .show();
        }
    }

    /**
     * 验证
     *
     * @return 存储结果
     */
    @Override
    public final boolean validate(String inputValue, TextView view) {
        // 获取数据对象
        int position = (Integer) view.getTag();
        // The view's tag must hold the row position as an Integer, which is used to fetch the
        // row's item from the adapter.
        ReportInfo item = (ReportInfo) listView.getAdapter().getItem(position);

        // A separate record carries only date, unit and value, so the shown item is changed only
        // after the store accepts the value.
        ReportInfo record = new ReportInfo();
        record.dateKey = item.dateKey;
        record.temperatureUnit = item.temperatureUnit;

        // 空白的处理
        if (StringUtil.isBlank(inputValue)) {
            record.temperatureValue = "";
        } else {
            // Non-blank input is parsed as a float and re-formatted; Float.valueOf throws
            // NumberFormatException for text that is not a number.
            record.temperatureValue = NumberFormatter.formatFloat(Float.valueOf(inputValue));
        }

        // 存储
        boolean success = dataStore.saveRecord(record);
        // On a failed save the toast is chosen by unit and the view and item keep their old
        // values.
        if (!success) {
            // 根据单位显示异常值
            if (TemperatureUnit.C.equals(record.temperatureUnit)) {
                Toast.makeText(this, R.string.str_abnormal_temperature_c_msg, Toast.LENGTH_LONG)
                     .show();
            } else {
                Toast.makeText(this, R.string.str_abnormal_temperature_f_msg, Toast.LENGTH_LONG)
                     .show();
            }
        } else {
            // 更新原数据
            view.setText(record.temperatureValue);
            // Updating the item lets the adapter hold the new value without reloading the month.
            item.temperatureValue = record.temperatureValue;
            // 发送更新
            EventCenter.getInstance()
                       .post(new IntBox(4));
        }
        return success;
    }

    /**
     * observer更新
     */
    @Override
    public void update(Observable observable, Object data) {
        // Only event 4 is acted on, and only by setting the flag; the reload itself happens in
        // onResume.
        if (data instanceof IntBox) {
            int event = ((IntBox) data).value;
            switch (event) {
                case 4:
                    pendingRefresh = true;
                    break;
            }
        }
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            //重新显示画面
            List<ReportInfo> list = dataStore.loadRecords(currentMonth);
            for (int i = 0; i < 5; i++) {
                list.add(new ReportInfo());
            }

            //设置数据
            ((TemperatureListAdapter) listView.getAdapter()).setItems(list);

            //刷新列表
            ((TemperatureListAdapter) listView.getAdapter()).notifyDataSetChanged();
            pendingRefresh = false;
        }
    }
}

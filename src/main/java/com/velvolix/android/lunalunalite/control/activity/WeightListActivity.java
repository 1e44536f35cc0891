/*
 * Month-by-month list of weight and body-fat entries with in-place editing, single-value deletion
 * and a bulk delete mode. showMonth inflates a fresh list layout for a month and fills it from
 * RecordManager plus five blank rows; it runs at start and from the flipper callbacks when the
 * user moves between months. Edits arrive through the number keyboard callbacks: formatInput
 * normalises the text, validate saves it and updates the row, and onShow/onDismiss compare the
 * text before and after to pick a toast. Saves and deletes post IntBox 2 (weight) or 3 (fat) to
 * EventCenter, and this activity observes those posts itself, reloading the list on its next
 * onResume.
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
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.data.RecordManager;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.velvolix.android.lunalunalite.view.AnimationViewFlipper;
import com.velvolix.android.lunalunalite.view.NumKeyboardCallback;
import com.velvolix.android.lunalunalite.view.ViewFlipperSource;
import com.velvolix.android.lunalunalite.view.WeightListAdapter;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 体重・体脂肪率の一覧を表示するActivity
 */
@SuppressLint("HandlerLeak")
public class WeightListActivity extends BaseActivity implements
        View.OnClickListener, ViewFlipperSource, NumKeyboardCallback, Observer {

    /**
     * Dialog ids double as the delete type passed to deleteItems: 1 deletes whole records, 2 only
     * weights, 3 only fat percentages. Keep the two sets of values in step.
     */
    private static final int DIALOG_DELETE_ALL = 1;
    private static final int DIALOG_SELECT_BODY_WEIGHT = 2;
    private static final int DIALOG_SELECT_BODY_FAT_PET_CENT = 3;

    /**
     * Options menu item ids, matched in onOptionsItemSelected.
     */
    private static final int MENU_EDIT = 1;
    private static final int MENU_HOW_TO_USE = 2;
    private static final int MENU_HELP = 3;

    /**
     * Created in onCreate; every record read, write and normalisation in this class goes through
     * it.
     */
    RecordManager dataManager;

    // 表示する年月
    private TextView yearMonthView = null;
    // ListのFliper
    private AnimationViewFlipper calendarFlipper = null;
    // 表示されるList
    ListView logListView = null;
    // Fliperに含まれるレイアウト
    private LinearLayout logListLayout = null;

    private LayoutInflater inflater;
    float touchDownX, touchDownY, touchLastX, touchLastY;
    // 編集ボタンリストアウト
    private LinearLayout selectDeleteLayout;

    // 現在表示しているListの月
    Date currentMonth = null;
    /**
     * Set once in onCreate and not refreshed, so showMonth measures month distances from the day
     * the screen was created.
     */
    private Date today = null;
    /**
     * Set by update when weight or fat data changes; onResume reloads the current month once and
     * clears it.
     */
    private boolean needsRefresh = false;

    /**
     * Cell text captured in onShow when the keyboard opens, compared in onDismiss to choose
     * between the add and modify toasts.
     */
    private String selectedWeightText;
    private String selectedFatText;

    /**
     * 削除確認後に選択データを削除し、リストを更新する
     */
    static void deleteItems(WeightListActivity activity, List<DetailInfo> list, int type) {
        // Type 1 posts both 2 and 3 because removing whole entries affects both weight and fat
        // data; a type outside 1 to 3 deletes nothing but still reloads below.
        if (1 == type) {
            activity.dataManager.removeAllEntries(list);
            EventCenter.getInstance().post(new IntBox(2));
            EventCenter.getInstance().post(new IntBox(3));
        } else if (2 == type) {
            activity.dataManager.removeWeights(list);
            EventCenter.getInstance().post(new IntBox(2));
        } else if (3 == type) {
            activity.dataManager.removeFatPercents(list);
            EventCenter.getInstance().post(new IntBox(3));
        }
        // The list is reloaded from the store rather than edited in place, with the same five
        // blank padding rows as showMonth and onResume.
        List<DetailInfo> dataList = activity.dataManager.loadRecords(activity.currentMonth);
        for (int i = 0; i < 5; i++) {
            dataList.add(new DetailInfo());
        }
        ((WeightListAdapter) activity.logListView.getAdapter()).setItems(dataList);
        // Leaving edit mode also hides the bulk-delete bar.
        activity.setEditMode(false);
    }

    /*---------------------------------------------------
    メソッド群
    ---------------------------------------------------*/
    /*
     * （非 Javadoc）
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_list);
        // dataManager must exist before showMonth runs, because showMonth loads records through
        // it.
        dataManager = new RecordManager(getApplicationContext());

        // LayoutInflaterの取得
        inflater = LayoutInflater.from(this);
        // LinearLayoutの取得
        LinearLayout lastMonthLayout = (LinearLayout) findViewById(R.id.iv_last_calendar);
        LinearLayout nextMonthLayout = (LinearLayout) findViewById(R.id.iv_next_calendar);
        // 表示月の取得
        yearMonthView = (TextView) findViewById(R.id.tv_selected_ym);
        // Fliperの取得
        calendarFlipper = (AnimationViewFlipper) findViewById(R.id.fling_layout);
        // 編集ボタンリストアウトを取得
        selectDeleteLayout = (LinearLayout) findViewById(R.id.ll_selectdelete);

        // 各項目へリスナーを追加
        lastMonthLayout.setOnClickListener(this);
        nextMonthLayout.setOnClickListener(this);
        calendarFlipper.setOnViewFlipperListener(this);
        selectDeleteLayout.setOnClickListener(this);

        // グラフへのリンク
        LinearLayout goToGraphLayout = (LinearLayout) findViewById(R.id.ll_go_to_weight_graph);
        goToGraphLayout.setOnClickListener(this);
        goToGraphLayout.setOnTouchListener(new WeightListTouchListener(this));

        // Flliperの移動を制御する矢印へタッチリスナーを追加
        lastMonthLayout.setOnTouchListener(createTouchListener(findViewById(R.id.iv_image_last_calendar), true));
        nextMonthLayout.setOnTouchListener(createTouchListener(findViewById(R.id.iv_image_next_calendar), false));

        // today must be set before showMonth, which compares the shown month against it.
        today = adConfig.now();
        // リストを取得して表示
        showMonth(today);
        // ListViewを追加
        calendarFlipper.addView(logListLayout);

        // データベース内容の変化を受信するオブサーバを登録
        EventCenter.getInstance().addObserver(this);

        // 初回表示時は使い方画面を表示する
        if (!dataManager.isWeightListAccessed()) {
            // On the first visit the how-to-use screen opens with kind 4, the same value the
            // options menu uses.
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", 4);
            startActivity(intent);
            dataManager.clearWeightList();
        }
    }

    /*
     * （非 Javadoc）
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Removing the observer here stops EventCenter from calling update on a destroyed
        // activity.
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public final void onDismiss(TextView textView) {
        // Puts back the normal edit background that onShow replaced.
        textView.setBackgroundResource(R.drawable.edit02_pink_edit);
        // Toast表示
        if (textView.getId() == R.id.text_weight_value) {
            String newWeightText = textView.getText().toString();
            // onShow must have run for this view first, since the equals check needs
            // selectedWeightText to be non-null. A blank old value with new text counts as an
            // addition, and any other change counts as a modification. Example: "" to "55.0" shows
            // the add toast, while "55.0" to "" shows the modify toast.
            if (StringUtil.isBlank(selectedWeightText)
                    && StringUtil.isNotBlank(newWeightText)) {
                Toast.makeText(this,
                        R.string.str_toast_add_bw,
                        Toast.LENGTH_SHORT).show();
            } else if (!selectedWeightText.equals(newWeightText)) {
                Toast.makeText(this,
                        R.string.str_toast_modify_bw,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (textView.getId() == R.id.text_fatpetcent_value) {
            String newFatText = textView.getText().toString();
            // Same rule as for weight, using the value captured for the fat cell.
            if (StringUtil.isBlank(selectedFatText)
                    && StringUtil.isNotBlank(newFatText)) {
                Toast.makeText(this,
                        R.string.str_toast_add_bfp,
                        Toast.LENGTH_SHORT).show();
            } else if (!selectedFatText.equals(newFatText)) {
                Toast.makeText(this,
                        R.string.str_toast_modify_bfp,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onShow(TextView textView) {
        // Marks the cell being edited; onDismiss restores the normal background.
        textView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
        // 編集前に選択していた値を保持
        if (textView.getId() == R.id.text_weight_value) {
            selectedWeightText = textView.getText().toString();
        } else if (textView.getId() == R.id.text_fatpetcent_value) {
            selectedFatText = textView.getText().toString();
        }
    }

    @Override
    public final String getSimpleClassName() {
        return getString(R.string.analytics_type_weight_list);
    }

    @Override
    public final String getPageName() {
        return "体重脂肪率列表";
    }

    // 翌月のリストを表示する
    @Override
    public final View getNextView() {
        // Each call inflates a new layout and replaces logListView.
        showMonth(DateUtils.addMonths(currentMonth, 1));
        // logListLayout now holds the layout showMonth just built for the next month, and
        // currentMonth, the header and the allowed flip directions have already been updated.
        return logListLayout;
    }

    // 前月のリストを表示する
    @Override
    public final View getPreviousView() {
        // addMonths with -1 moves one month back; the rest works as in getNextView.
        showMonth(DateUtils.addMonths(currentMonth, -1));
        return logListLayout;
    }
    
    @Override
    public final boolean validate(String param, TextView view) {
        boolean result = true;

        // 選択行の項目を取得
        int index = (Integer) view.getTag();
        // The edited view's tag must be an Integer row index into the adapter. The row's
        // DetailInfo is updated after a successful save so the list data matches the store.
        DetailInfo target = (DetailInfo) logListView.getAdapter().getItem(index);
        if (view.getId() == R.id.text_weight_value) {
            // A fresh DetailInfo carries only the date key, the unit and the new weight, so the
            // row's fat value is not part of this save.
            DetailInfo data = new DetailInfo();
            data.dateKey = target.dateKey;
            data.weightUnit = target.weightUnit;

            String value = null;
            // A blank entry is saved as an empty string rather than skipped. Any other text is
            // parsed and reformatted, so Float.valueOf throws on text that is not a number.
            if (StringUtil.isBlank(param)) {
                value = "";
            } else {
                value = NumberFormatter.formatFloat(Float.valueOf(param));
            }
            // 実際にDBに保存する値
            data.weightValue = value;

            // 値をDBに保存
            boolean saved = dataManager.saveWeight(data);
            // A false save means the weight was rejected. The message depends on the row's unit,
            // and the method returns before the row is changed or graph 2 is notified.
            if (!saved) {
                if (WeightUnit.kg.equals(data.weightUnit)) {
                    Toast.makeText(this, R.string.str_abnormal_weight_kg_msg,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.str_abnormal_weight_lb_msg,
                            Toast.LENGTH_LONG).show();
                }
                return false;
            }

            // リストの表示を更新
            view.setText(data.weightValue);
            // Writing the adapter's item as well as the view keeps the new value when the row is
            // redrawn.
            target.weightValue = data.weightValue;

            // グラフの更新を通知
            EventCenter.getInstance().post(new IntBox(2));
        } else if (view.getId() == R.id.text_fatpetcent_value) {
            // Fat percentage follows the same blank-to-"" rule. The row is updated and 3 is posted
            // after saveFatPercent.
            DetailInfo fatData = new DetailInfo();
            fatData.dateKey = target.dateKey;

            String fatValue;
            if (StringUtil.isBlank(param)) {
                fatValue = "";
            } else {
                fatValue = NumberFormatter.formatFloat(Float.valueOf(param));
            }
            fatData.fatValue = fatValue;

            // DBに保存
            dataManager.saveFatPercent(fatData);

            // 設定値をリストに反映
            view.setText(fatData.fatValue);
            target.fatValue = fatData.fatValue;

            // グラフの更新を通知
            EventCenter.getInstance().post(new IntBox(3));
        }

        // result is never changed, so only a rejected weight returns false; fat edits and views
        // with other ids return true.
        return result;
    }

    @Override
    public final String formatInput(String param, TextView view) {
        // Views other than the weight and fat cells get null.
        String result = null;
        if (view.getId() == R.id.text_weight_value) {
            result = dataManager.normalizeWeight(param);
        } else if (view.getId() == R.id.text_fatpetcent_value) {
            result = dataManager.normalizeFatPercent(param);
        }
        return result;
    }

    // OnClickイベント
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.iv_last_calendar:
              calendarFlipper.onPrevious();
              break;
          case R.id.iv_next_calendar:
              calendarFlipper.onNext();
              break;
          case R.id.ll_selectdelete:
              // Removing the dialog first makes onCreateDialog run again, so the message lists the
              // rows checked now rather than the ones from a cached dialog.
              removeDialog(DIALOG_DELETE_ALL);
              showDialog(DIALOG_DELETE_ALL);
              break;
          case R.id.ll_go_to_weight_graph:
              Intent intent = new Intent(this, WeightGraphActivity.class);
              startActivity(intent);
              break;
          default:
              break;
        }
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
              // Back first leaves edit mode and is consumed; the default handling runs only when
              // the list is not in edit mode.
              if (logListView != null) {
                  boolean isEditMode = ((WeightListAdapter) logListView.getAdapter()).isEditMode();
                  if (isEditMode) {
                      setEditMode(false);
                      return true;
                  }
              }
              break;
          default:
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 削除確認ダイアログを作成する
     * @param id ダイアログID
     * @return 作成したダイアログ
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        StringBuffer message = new StringBuffer();
        Dialog dialog = null;
        // Dialogs are built from the current month's adapter, so logListView must already be set.
        WeightListAdapter adapter = (WeightListAdapter) logListView.getAdapter();
        List<DetailInfo> checkedList = adapter.getItems();
        AppHelper helper = AppHelper.getInstance();

        // Rows the dialog acts on, handed to the dialog's listener together with the dialog id as
        // the delete type.
        List<DetailInfo> dataList = new ArrayList<DetailInfo>();

        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                R.string.str_delete_confirm);
        confirmDialog.setTitle(getString(R.string.str_delete));

        DetailInfo d;
        switch (id) {
          case DIALOG_DELETE_ALL:
              // first keeps a newline from coming before the first entry, so each checked row
              // becomes one line of the message.
              boolean first = true;
              for (int i = 0; i < checkedList.size(); i++) {
                  d = checkedList.get(i);
                  if (d.checked) {
                      dataList.add(d);
                      // 改行の条件
                      if (first) {
                          first = false;
                      } else {
                          message.append("\n");
                      }
                      // Each line is the weekday label, then the weight with its unit, then the
                      // fat value with its unit; each value follows two spaces and is left out
                      // when blank.
                      message.append(helper.getWeekdayLabel(DateUtils.toWeekdayKey(d.dateKey)));
                      // 体重
                      if (StringUtil.isNotBlank(d.weightValue)) {
                          message.append("  ");
                          message.append(NumberFormatter.formatFloat(Float.valueOf(d.weightValue)));
                          message.append(d.weightUnit.getLabel());
                      }
                      // 体脂肪率
                      if (StringUtil.isNotBlank(d.fatValue)) {
                          message.append("  ");
                          message.append(NumberFormatter.formatFloat(Float.valueOf(d.fatValue)));
                          message.append(getString(R.string.str_bfp_unit));
                      }
                  }
              }
              confirmDialog.setMessage(message.toString());
              // Each dialog id has its own listener class: a whole-record confirm here, and
              // separate weight and fat delete tasks below.
              confirmDialog.setListener(new WeightListDeleteConfirmTask(this, dataList, id));
              dialog = confirmDialog;
              break;
          case DIALOG_SELECT_BODY_WEIGHT:
              // The weight and fat dialogs act on the adapter's single selected row, not on
              // checked rows.
              d = adapter.getSelectedItem();
              dataList.add(d);
              message.append(helper.getWeekdayLabel(DateUtils.toWeekdayKey(d.dateKey)));
              message.append("  ");
              if (StringUtil.isNotBlank(d.weightValue)) {
                  message.append(NumberFormatter.formatFloat(Float.valueOf(d.weightValue)));
              }
              // The unit label is appended even when the weight is blank.
              message.append(d.weightUnit.getLabel());
              confirmDialog.setMessage(message.toString());
              confirmDialog.setListener(new WeightListDeleteTask(this, dataList, id));
              dialog = confirmDialog;
              break;
          case DIALOG_SELECT_BODY_FAT_PET_CENT:
              d = adapter.getSelectedItem();
              dataList.add(d);
              message.append(helper.getWeekdayLabel(DateUtils.toWeekdayKey(d.dateKey)));
              message.append("  ");
              if (StringUtil.isNotBlank(d.fatValue)) {
                  message.append(NumberFormatter.formatFloat(Float.valueOf(d.fatValue)));
              }
              message.append(getString(R.string.str_bfp_unit));

              confirmDialog.setMessage(message.toString());
              confirmDialog.setListener(new WeightListDeleteFpTask(this, dataList, id));
              dialog = confirmDialog;
              break;
          default:
              // Ids outside 1 to 3 go to the base class.
              dialog = super.onCreateDialog(id);
              break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_EDIT, 0, StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_delete))).setIcon(R.drawable.shiftkey_select_delete);
        menu.add(0, MENU_HOW_TO_USE, 0, getString(R.string.str_optionsmenu_howtouse)).setIcon(R.drawable.shiftkey_how_to_use);
        menu.add(0, MENU_HELP, 0, getString(R.string.str_optionsmenu_help)).setIcon(R.drawable.shiftkey_help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
          case MENU_EDIT:
              // Entering edit mode shows the bulk-delete bar; Back, a month change or a finished
              // delete leaves it.
              setEditMode(true);
              return super.onContextItemSelected(item);
          case MENU_HOW_TO_USE:
              intent = new Intent(this, HowToUseActivity.class);
              intent.putExtra("howtouseKbn", 4);
              startActivity(intent);
              break;
          case MENU_HELP:
              intent = new Intent(this, HelpDetailOnWebActivity.class);
              intent.putExtra("detail_key", 14);
              startActivity(intent);
              break;
          default:
              return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // While editing, returning false keeps the options menu hidden until edit mode ends.
        boolean isEditMode = ((WeightListAdapter) logListView.getAdapter()).isEditMode();
        if (isEditMode) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 編集モードの表示状態設定
     */
    private void setEditMode(boolean mode) {
        ((WeightListAdapter) logListView.getAdapter()).setEditMode(mode);

        // The bulk-delete bar is visible only in edit mode; GONE also removes its space from the
        // layout.
        if (mode) {
            selectDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            selectDeleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 指定された月のリストを生成して表示する
     * @param targetDate 表示する月
     */
    private void showMonth(Date targetDate) {
        // 表示するリアウトオブジェクトを生成
        logListLayout = (LinearLayout) inflater.inflate(R.layout.log_listview,
                null);

        // 表示するListオブジェクトを取得
        logListView = (ListView) logListLayout.findViewById(R.id.list_log);
        logListView.setDivider(null);
        logListView.setDividerHeight(0);
        // Listeners are attached on every call because each month gets its own newly inflated
        // ListView.
        logListView.setOnTouchListener(new WeightListSwipeListener(this));
        logListView.setOnItemClickListener(new WeightListItemClickListener(this));

        // 指定の月のデータベースから値を取得
        List<DetailInfo> dataList = dataManager.loadRecords(targetDate);
        // Five blank DetailInfo rows pad the end of the list, the same padding used after deletes
        // and reloads.
        for (int i = 0; i < 5; i++) {
            dataList.add(new DetailInfo());
        }
        // アダプタを設定
        WeightListAdapter adapter = new WeightListAdapter(this, dataList);
        logListView.setAdapter(adapter);

        // 表示された月を画面の上端に表示
        currentMonth = targetDate;
        String format = "yyyy.MM";
        String currentText = DateUtils.formatWithPattern(currentMonth, format);
        int textFontSize = getResources().getDimensionPixelSize(R.dimen.top_tab_text_size);
        int jutFontSize = getResources().getDimensionPixelSize(R.dimen.top_tab_jut_text_size);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(currentText);
        int start = 0;
        int end = currentText.length();
        // The whole text gets the normal size first; the second span then overrides the month
        // digits with the larger size.
        spanBuilder.setSpan(new AbsoluteSizeSpan(textFontSize), start, end, 0);
        // The pattern yields a fixed-width string, so "MM" sits at the same offset in the output
        // as in the pattern. With a four-digit year this covers indices 5 to 6 of 7 characters and
        // enlarges only the month.
        start = format.indexOf("MM");
        end = start + 2;
        spanBuilder.setSpan(new AbsoluteSizeSpan(jutFontSize), start, end, 0);
        yearMonthView.setText(spanBuilder);

        // 表示月が現在月の場合は「今日」ボタンを非表示
        int afterMonths = (today.getYear() - currentMonth.getYear()) * 12
                + (today.getMonth() - currentMonth.getMonth());
        // afterMonths is how many months the shown month lies before today's month. With today in
        // June and a shown January of the same year, it is 0 * 12 + (5 - 0) = 5, using Date's
        // 0-based months. On today's month the list scrolls to the top, only going back is
        // allowed, and the next arrow is hidden.
        if (currentMonth.getYear() == today.getYear()
                && currentMonth.getMonth() == today.getMonth()) {
            logListView.setSelection(0);
            
            calendarFlipper.setCanPrevious(true);
            calendarFlipper.setCanNext(false);

            LinearLayout toTodayLayout = (LinearLayout) findViewById(R.id.iv_next_calendar);
            toTodayLayout.setVisibility(View.INVISIBLE);
        } else if (afterMonths >= 5) {
            // Five or more months back is the oldest stop: only going forward is allowed, and the
            // previous arrow is hidden. A month after today gives a negative count and falls to
            // the last branch.
            calendarFlipper.setCanNext(true);
            calendarFlipper.setCanPrevious(false);

            LinearLayout toTodayLayout = (LinearLayout) findViewById(R.id.iv_next_calendar);
            toTodayLayout.setVisibility(View.VISIBLE);
            LinearLayout toPrevLayout = (LinearLayout) findViewById(R.id.iv_last_calendar);
            toPrevLayout.setVisibility(View.INVISIBLE);
        } else {
            calendarFlipper.setCanPrevious(true);
            calendarFlipper.setCanNext(true);

            LinearLayout toTodayLayout = (LinearLayout) findViewById(R.id.iv_next_calendar);
            toTodayLayout.setVisibility(View.VISIBLE);
            LinearLayout toPrevLayout = (LinearLayout) findViewById(R.id.iv_last_calendar);
            toPrevLayout.setVisibility(View.VISIBLE);
        }

        // Each newly shown month starts outside edit mode with the bulk-delete bar hidden.
        setEditMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reload runs here rather than in update, so changes posted while another screen is in
        // front are applied once, when this list returns.
        if (needsRefresh) {
            // データベースから値を取得
            List<DetailInfo> dataList = dataManager.loadRecords(currentMonth);
            for (int i = 0; i < 5; i++) {
                dataList.add(new DetailInfo());
            }
            ((WeightListAdapter) logListView.getAdapter()).setItems(dataList);
            ((WeightListAdapter) logListView.getAdapter()).notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    /*
     * （非 Javadoc）
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // Other payloads and values are ignored. This class posts 2 and 3 itself, so its own saves
        // and deletes also set the reload flag.
        if (data instanceof IntBox) {
            int value = ((IntBox) data).value;
            switch (value) {
              case 2:
              case 3:
                  this.needsRefresh = true;
                  break;
              default:
                  break;
            }
        }
    }
}

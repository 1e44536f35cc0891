/*
 * Displays the memo of one day and opens the keyboard editor for it, refreshing when the editor
 * reports a change. The day's AccountInfo arrives in the "CalendarDailyDto" extra and is passed on
 * to MemoKeyboardActivity under the same key. The activity observes EventCenter from onCreate to
 * onDestroy. An IntBox of 5 only sets dataChanged; the next onResume reloads the day from
 * RecordController and redraws the text.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.RecordController;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;
import com.velvolix.android.lunalunalite.control.model.AccountInfo;
import com.jingqi.dayima.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 日记的说明画面
 *
 */
public class MemoActivity extends BaseActivity implements View.OnClickListener, Observer {

    private RecordController calendarStore = null;
    private AccountInfo dailyDto = null;
    private TextView memoText;
    /**
     * Set by update and cleared in onResume after the reload, so the store is read at most once
     * per return to this screen, however many events arrived.
     */
    private boolean dataChanged;

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getPageName()
     */
    @Override
    public final String getPageName() {
        return "录入/备注";
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getSimpleClassName()
     */
    @Override
    public final String getSimpleClassName() {
        return this.getString(R.string.analytics_type_memo_input);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // 键盘输入
        case R.id.tv_memoText:
        case R.id.image_memoText:
            // A null memo counts as length 0. Memos longer than 200 characters, the editor's
            // limit, show dialog 1 instead; for example, 201 characters opens the dialog, while
            // exactly 200 opens the keyboard.
            int memoLength = 0;
            if(dailyDto.getMemo() != null) {
                memoLength = dailyDto.getMemo().length();
            }

            if( memoLength > 200) {
                showDialog(1);
            } else {
                openKeyboard();
            }
            break;
        case R.id.fl_memo_moveDaily:
            closeActivity();
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.memo_setting);

        memoText = (TextView) this.findViewById(R.id.tv_memoText);
        
        FrameLayout moveDaily = (FrameLayout) this.findViewById(R.id.fl_memo_moveDaily);
        moveDaily.setOnClickListener(this);

        memoText.setOnClickListener(this);

        this.findViewById(R.id.image_memoText).setOnClickListener(this);

        Bundle bundle = this.getIntent().getExtras();
        // Extras are read without a null check, so this screen expects to be started with the
        // CalendarDailyDto extra.
        dailyDto = (AccountInfo)bundle.getSerializable("CalendarDailyDto");
        calendarStore = new RecordController(this.getApplicationContext());

        showMemo();
        // Registration comes after dailyDto and calendarStore are set; onDestroy removes it so the
        // shared EventCenter keeps no reference to a closed screen.
        EventCenter.getInstance().addObserver(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // 更多文本画面
        case 1:
            // Through showDialog's managed-dialog mechanism, dialog 1 is built on its first
            // request and reused afterwards; MemoConfirmListener receives this activity.
            dialog = new ConfirmDialog(this, R.string.str_delete_memo_confirm);
            ((ConfirmDialog)dialog).setListener(new MemoConfirmListener(this));
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(dataChanged) {
            // The day is reloaded by converting the stored date key back to a date, and the result
            // replaces the instance that was passed in.
            dailyDto = calendarStore.getDayDetail(DateUtils.convertDate(dailyDto.getDateKey()));
            showMemo();
            dataChanged = false;
        }
    }

    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object obj) {
        if(obj instanceof IntBox) {
            IntBox box = (IntBox)obj;

            // 说明被修改
            if(box.value == 5) {
                dataChanged = true;
            }
        }
    }

    private void showMemo() {
        // Memo信息的显示操作
        String memo = "";
        // Blank or null memos are shown as an empty string.
        if(StringUtil.isNotBlank(dailyDto.getMemo())) {
            memo = dailyDto.getMemo();
        }

        memoText.setText(memo);
    }
    /**
     * 打开键盘输入画面
     */
    final void openKeyboard() {
        // 通过Bundle传递对象
        Bundle bundle = new Bundle();
        // The current dailyDto, including its memoId, goes to the editor, which uses that id to
        // choose between insert, update and delete.
        bundle.putSerializable("CalendarDailyDto", dailyDto);
        Intent intent = new Intent(MemoActivity.this, MemoKeyboardActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

/*
 * Edits one day's memo with the keyboard and writes the result through NoteController. The
 * AccountInfo arrives in the "CalendarDailyDto" extra, and onCreate fills the field, capped at 200
 * characters. The save button compares the text with the stored memo, then deletes, inserts or
 * updates the note according to memoId. Only a changed memo posts IntBox(5) on EventCenter, which
 * MemoActivity turns into a reload, and both save and cancel close the screen.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.NoteController;
import com.velvolix.android.lunalunalite.control.model.AccountInfo;
import com.velvolix.android.lunalunalite.model.Bookmark;
import com.jingqi.dayima.R;

import java.util.List;

/**
 * 通过键盘编辑记事的画面
 *
 */
public class MemoKeyboardActivity extends BaseActivity implements View.OnClickListener {

    private AccountInfo dailyDto = null;
    private EditText inputText;
    private FrameLayout saveButton;
    private FrameLayout cancelButton;

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getPageName()
     */
    @Override
    public final String getPageName() {
        return "录入/备注/编辑备注";
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getSimpleClassName()
     */
    @Override
    public final String getSimpleClassName() {
        return this.getString(R.string.analytics_type_memo_input_keyboard);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fl_memo_setting_save:

            // 进行保存动作
            String memo = inputText.getText().toString();
            // Text from the EditText is never null, so a null stored memo compared with empty
            // input still counts as a change. Unchanged text skips both the store and the event.
            if(!memo.equals(dailyDto.getMemo())) {
                dailyDto.setMemo(memo);

                NoteController store = new NoteController(getApplicationContext());
                // A memoId of -1 means no stored note. Blank text deletes an existing note and
                // resets the memoId to -1. Blank text with no stored note changes nothing in the
                // store but still posts the event.
                if (StringUtil.isBlank(dailyDto.getMemo())
                        && dailyDto.getMemoId() != -1) {
                    // 删除操作
                    store.deleteById(dailyDto.getMemoId());
                    dailyDto.setMemoId(-1);
                } else if (StringUtil.isNotBlank(dailyDto.getMemo())) {
                    if (dailyDto.getMemoId() == -1) {
                        // 新增操作
                        store.saveNote(dailyDto);

                        // After an insert, the new id is read back by querying on the date key,
                        // taking the first result's position. If nothing is found, the memoId stays
                        // -1.
                        List<Bookmark> ret = store.listNotes(dailyDto.getDateKey());
                        if(ret != null && ret.size() != 0) {
                            // The id of the first Bookmark returned becomes the memoId, so a later
                            // save of the same day takes the update branch.
                            dailyDto.setMemoId(ret.get(0).id);
                        }
                    } else {
                        // 编辑操作
                        store.updateNote(dailyDto);
                    }
                }

                // The event is posted after the store calls, so an observer that reloads the day
                // reads the new state.
                EventCenter.getInstance().notifyEvent(new IntBox(5));
            }

            // The screen closes whether or not anything was saved.
            closeActivity();
            break;
        case R.id.fl_memo_setting_cancel:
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
        this.setContentView(R.layout.memo_setting_keyboard);

        inputText = (EditText) this.findViewById(R.id.edt_memoText);
        saveButton = (FrameLayout) this.findViewById(R.id.fl_memo_setting_save);
        cancelButton = (FrameLayout) this.findViewById(R.id.fl_memo_setting_cancel);
        
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The 200-character filter matches the limit MemoActivity checks before opening this
        // screen.
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        inputText.setFilters(filters);

        Bundle bundle = this.getIntent().getExtras();
        dailyDto = (AccountInfo)bundle.getSerializable("CalendarDailyDto");

        if(StringUtil.isNotBlank(dailyDto.getMemo())) {
            int memoLength = dailyDto.getMemo().length();
            if(memoLength > 200) {
                // Longer memos are cut to their first 200 characters. For example, a 250-character
                // memo shows characters 0 to 199 with the cursor after them, and saving without
                // edits stores those 200 characters because they differ from the original.
                inputText.setText(dailyDto.getMemo().substring(0, 200));
                inputText.setSelection(200);
            } else {
                inputText.setText(dailyDto.getMemo());
                // The cursor is placed at the end of the existing text.
                inputText.setSelection(memoLength);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested each time the screen resumes, so typing goes straight into the memo
        // field.
        inputText.requestFocus();
    }
}

/*
 * Drives the memo flow from the daily screen to MemoActivity, then to MemoKeyboardActivity, and
 * back again. Lifecycle controllers pause, stop, restart and resume the screens as the system
 * would. Each step checks the text on the screens, the Memo table, the latest toast and the posted
 * event codes. Intents go through a Parcel, so a screen only receives what survives serialisation.
 * The second test covers memos longer than the keyboard allows: a confirm dialog comes first, and
 * a save keeps only 200 characters.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.activity.CalendarDailyActivity;
import com.velvolix.android.lunalunalite.control.activity.MemoActivity;
import com.velvolix.android.lunalunalite.control.activity.MemoKeyboardActivity;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The memo screens: show, edit on the keyboard screen, save, change, clear, cancel, limits. */
public class MemoTest extends DayTestCase {

    /** The next screen's intent as Android hands it over: through a Parcel, extras copied. */
    private static Intent nextScreen() {
        Parcel parcel = Parcel.obtain();
        next(0).writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Taps the memo box of the daily screen and starts the memo screen it asks for. */
    private static ActivityController<MemoActivity> openMemo(Activity daily) {
        click(page(daily), R.id.fl_calendar_daily_memoEdit);
        Intent intent = nextScreen();
        assertEquals(MemoActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume. The controller is returned, so the caller can
        // drive the memo screen's later lifecycle steps.
        return Robolectric.buildActivity(MemoActivity.class, intent).setup();
    }

    /** Starts the keyboard screen the memo screen asked for, types the text, presses the button. */
    private static MemoKeyboardActivity keyboard(String text, int button) {
        MemoKeyboardActivity keyboard = start(MemoKeyboardActivity.class, nextScreen());
        EditText edit = (EditText) keyboard.findViewById(R.id.edt_memoText);
        // A null text keeps whatever the keyboard screen filled in from its intent.
        if (text != null) {
            edit.setText(text);
        }
        keyboard.findViewById(button).performClick();
        // Both save and cancel are expected to finish the keyboard screen.
        assertTrue(keyboard.isFinishing());
        return keyboard;
    }

    /** One round from the daily screen: memo screen, keyboard, save, back to the daily screen. */
    private void saveMemo(ActivityController<CalendarDailyActivity> daily, String text) {
        ActivityController<MemoActivity> memo = openMemo(daily.get());
        // The daily screen is paused and stopped while covered, so its restart and resume at the
        // end must show the new memo.
        daily.pause().stop();
        memo.get().findViewById(R.id.tv_memoText).performClick();
        // The memo screen is paused while the keyboard is in front. Its text is checked only after
        // it resumes.
        memo.pause();
        keyboard(text, R.id.fl_memo_setting_save);
        memo.resume();
        assertEquals(text, text(memo.get().getWindow().getDecorView(), R.id.tv_memoText));
        memo.get().findViewById(R.id.fl_memo_moveDaily).performClick();
        assertTrue(memo.get().isFinishing());
        daily.restart().resume();
        assertEquals(text, text(page(daily.get()), R.id.tv_daily_memo));
    }

    @Test
    public void memoSavedChangedAndClearedShowsOnMemoAndDailyScreens() {
        ActivityController<CalendarDailyActivity> daily =
                Robolectric.buildActivity(CalendarDailyActivity.class, dayIntent(day(-1))).setup();
        saveMemo(daily, "first note");
        // One row per day: a second save replaces the value instead of adding a row, and an empty
        // save deletes the row.
        assertEquals(key(day(-1)) + ",first note", rows("select memo_date, memo_value from Memo"));
        assertEquals(str(R.string.str_toast_add_memo), toast());
        saveMemo(daily, "second");
        assertEquals(key(day(-1)) + ",second", rows("select memo_date, memo_value from Memo"));
        assertEquals(str(R.string.str_toast_modify_memo), toast());
        saveMemo(daily, "");
        assertEquals("", rows("select * from Memo"));
        // Clearing the memo still shows the modify toast.
        assertEquals(str(R.string.str_toast_modify_memo), toast());
        // Each of the three saves posts one code of 5, clearing included.
        assertEquals(Arrays.asList(5, 5, 5), events);
    }

    @Test
    public void longMemoAsksFirstAndKeyboardKeepsTwoHundredCharacters() {
        // 250 characters, 50 more than the keyboard keeps.
        String longMemo = String.join("", Collections.nCopies(250, "m"));
        sql("insert into Memo (memo_date, memo_value) values (?, ?)", key(day(0)), longMemo);
        MemoActivity memo = openMemo(openDay(0)).get();
        assertEquals(longMemo, text(memo.getWindow().getDecorView(), R.id.tv_memoText));

        memo.findViewById(R.id.tv_memoText).performClick();
        // With a memo this long, tapping the memo opens a ConfirmDialog instead of the keyboard.
        // Canceling it starts nothing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        confirm.findViewById(R.id.tv_confirm_cancel).performClick();
        assertNull(next(0));

        memo.findViewById(R.id.image_memoText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        // The keyboard opens with the first 200 characters, and typing more is refused. Cancel
        // leaves the stored memo whole and posts no event.
        MemoKeyboardActivity keyboard = keyboard(null, R.id.fl_memo_setting_cancel);
        EditText edit = (EditText) keyboard.findViewById(R.id.edt_memoText);
        assertEquals(longMemo.substring(0, 200), edit.getText().toString());
        edit.append("more");
        assertEquals(200, edit.length());
        assertEquals(longMemo, rows("select memo_value from Memo"));
        assertEquals(Collections.emptyList(), events);

        memo.findViewById(R.id.tv_memoText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        keyboard(null, R.id.fl_memo_setting_save);
        // Saving from the keyboard stores the 200-character text in place of the longer one.
        assertEquals(longMemo.substring(0, 200), rows("select memo_value from Memo"));
    }
}

/*
 * Opens each of six screens in turn and checks four things. The first launch asks for
 * HowToUseActivity with that screen's howtouseKbn value. A touch finishes the overlay. For the
 * screens marked in legend, handing the overlay's canceled result back opens an IconIntroDialog. A
 * second launch of the same screen asks for nothing.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.activity.CalendarMainActivity;
import com.velvolix.android.lunalunalite.control.activity.HowToUseActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodListActivity;
import com.velvolix.android.lunalunalite.control.activity.TemperatureGraphActivity;
import com.velvolix.android.lunalunalite.control.activity.TemperatureListActivity;
import com.velvolix.android.lunalunalite.control.activity.WeightGraphActivity;
import com.velvolix.android.lunalunalite.control.activity.WeightListActivity;
import com.velvolix.android.lunalunalite.control.dialog.IconIntroDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The how-to-use overlays of the calendar, lists and graphs (the top page's is in TopPageTest). */
public class HowToUseTest extends AppTestCase {

    @Test
    public void eachScreenShowsItsOverlayOnFirstVisitOnlyAndThenItsLegend() {
        Class<?>[] screens = {CalendarMainActivity.class, PeriodListActivity.class, TemperatureListActivity.class,
                WeightListActivity.class, TemperatureGraphActivity.class, WeightGraphActivity.class};
        // These arrays run in parallel with screens: entry i holds the expected howtouseKbn value
        // and whether a legend follows.
        int[] kinds = {2, 5, 3, 4, 6, 7};
        boolean[] legend = {true, false, false, false, true, true};
        for (int i = 0; i < screens.length; i++) {
            String name = screens[i].getSimpleName();
            Activity screen = start(screens[i].asSubclass(Activity.class));
            Intent howTo = next(0);
            // The screen's simple name is the assertion message, so a failure names the screen
            // that broke.
            assertEquals(name, HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
            assertEquals(name, kinds[i], howTo.getIntExtra("howtouseKbn", 0));

            HowToUseActivity overlay = start(HowToUseActivity.class, howTo);
            // A single ACTION_DOWN anywhere on the overlay is enough to finish it.
            overlay.findViewById(R.id.fl_how_to_use).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertTrue(name, overlay.isFinishing());
            if (legend[i]) {
                // Clears the recorded dialogs, so the latest dialog can only be one opened in
                // answer to the result.
                ShadowDialog.reset();
                // Delivers the overlay's canceled result to the screen, as when the user returns
                // from it.
                shadowOf(screen).receiveResult(howTo, Activity.RESULT_CANCELED, null);
                Dialog shown = ShadowDialog.getLatestDialog();
                assertTrue(name, shown instanceof IconIntroDialog && shown.isShowing());
            }
            // The second start shows that the overlay appears only on the first visit within the
            // test.
            start(screens[i].asSubclass(Activity.class));
            assertNull(name, next(0));
        }
    }
}

// Stand-in for the outside class external.hook.ActivityHook: attach does nothing.
package external.hook;

import android.app.Activity;

public class ActivityHook {
    public static void attach(Activity activity) {
    }
}

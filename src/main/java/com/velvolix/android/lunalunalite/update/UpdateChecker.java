/*
 * Checks for a newer release when a connected network exists. It fetches version info
 * synchronously, parses the remote vercode as a double and compares it with the installed version
 * code, showing the update dialog when the remote one is larger. Any exception, including a null
 * or non-numeric vercode, ends the check silently.
 */
package com.velvolix.android.lunalunalite.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.activity.MainActivity;
import com.jingqi.dayima.R;

public final class UpdateChecker {

	public static void checkForUpdate(final Context context) {
        MainActivity.initCount = 1;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                VersionInfo vi = VersionApi.fetchVersionInfo(context, context.getString(R.string.checkVersionAPI));
                if (vi != null) {
                	if (Double.parseDouble(vi.versionCode) > AppVersion.getVersionCode(context)) {
                        UpdateDialogs.showUpdateDialog(context, vi);
                    } else {
                        // An equal or older remote version shows a toast only when resumeCount is
                        // 1.
                        if (MainActivity.resumeCount == 1) {
                            Toast.makeText(context, "这已是最新版本", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
    }
}

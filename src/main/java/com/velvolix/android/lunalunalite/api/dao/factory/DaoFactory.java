package com.velvolix.android.lunalunalite.api.dao.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.jingqi.dayima.R;

import com.velvolix.android.lunalunalite.api.dao.CycleRecordDao;
import com.velvolix.android.lunalunalite.api.dao.DailyInfoDao;
import com.velvolix.android.lunalunalite.api.dao.ExceptMensesDao;
import com.velvolix.android.lunalunalite.api.dao.FatPercentDao;
import com.velvolix.android.lunalunalite.api.dao.MarkerDao;
import com.velvolix.android.lunalunalite.api.dao.MemoDao;
import com.velvolix.android.lunalunalite.api.dao.NoteDao;
import com.velvolix.android.lunalunalite.api.dao.PreferenceDao;
import com.velvolix.android.lunalunalite.api.dao.ReminderDao;
import com.velvolix.android.lunalunalite.api.dao.TemperatureDao;
import com.velvolix.android.lunalunalite.control.APController;
import com.velvolix.android.lunalunalite.net.http.HttpRequester;
import com.velvolix.android.lunalunalite.net.http.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Subclasses build one DAO per record type from a database or a preferences editor plus a Context.
 * refreshInfos fetches the notice JSON over HTTP and writes it to a file under the app's files
 * folder.
 */
public abstract class DaoFactory {

    /**
     * Shared by every subclass; SqliteDaoFactory.getInstance fills it on its first call and
     * returns it after that.
     */
    protected static DaoFactory instance;

    public abstract TemperatureDao createTemperatureDao(SQLiteDatabase database, Context ctx);

    public abstract PreferenceDao createPreferenceDao(SharedPreferences.Editor editor, Context ctx);

    public abstract ReminderDao createReminderDao(SQLiteDatabase database, Context ctx);

    public abstract FatPercentDao createFatPercentDao(SQLiteDatabase database, Context ctx);

    public abstract NoteDao createNoteDao(SQLiteDatabase database, Context ctx);

    public abstract ExceptMensesDao createExceptMensesDao(SQLiteDatabase database, Context ctx);

    public abstract DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context ctx);

    public abstract MemoDao createMemoDao(SQLiteDatabase database, Context ctx);

    public abstract MarkerDao createMarkerDao(SQLiteDatabase database, Context ctx);

    public abstract CycleRecordDao createCycleRecordDao(SQLiteDatabase database, Context ctx);

    /**
     * Downloads the notice list to tmp/lnlnlite_info.json under the files folder. A failed
     * download keeps the file that is there.
     */
    public void refreshInfos(SQLiteDatabase database, Context ctx) {
        // Timeouts come from integer resources and the user agent from the application object,
        // which must be an APController or the cast throws ClassCastException before the try
        // starts.
        HttpRequester requester = new HttpRequester(ctx.getResources().getInteger(R.integer.http_connection_timeout),
                ctx.getResources().getInteger(R.integer.http_socket_connection_timeout),
                ((APController) ctx.getApplicationContext()).getUserAgent());
        try {
            // Called inside the try, so a failure while setting up the client is caught just like
            // a failed request.
            requester.ensureClient();
            // The callback returns the body as UTF-8 text only on status 200; any other status, or
            // an IOException while reading the body, yields null, so json is null and the file is
            // left as it was.
            String json = (String) requester.execute("GET", ctx.getString(R.string.info_url), null, null,
                    new ResponseCallback() {
                        public Object parseEntity(HttpEntity entity, int statusCode) {
                            try {
                                return statusCode == 200 ? EntityUtils.toString(entity, "UTF-8") : null;
                            } catch (IOException e) {
                                return null;
                            }
                        }
                    });
            // FileOutputStream truncates an existing file before writing. The tmp folder must
            // already exist, or the constructor throws FileNotFoundException and the catch below
            // ends the method.
            if (json != null) {
                FileOutputStream out = new FileOutputStream(
                        new File(ctx.getFilesDir() + File.separator + "tmp", "lnlnlite_info.json"));
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Runs after success and after any exception, so the requester is shut down on every
            // call.
            requester.shutdown();
        }
    }

}

/*
 * Exposes four tables read-only to other apps as a content provider: temperature, period, memo and
 * daily-calendar rows, each chosen by a URI path under one fixed authority. query maps public
 * column names onto table columns through per-table projection maps in strict mode, then applies a
 * fixed date window and sort order; for periods it also applies a row limit. Insert, update and
 * delete change nothing and report zero rows or a null URI. The database comes from a
 * DataController created in onCreate, which must run before query.
 */
package com.velvolix.android.lunalunalite.control.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.data.DataController;

import java.util.Date;
import java.util.HashMap;

public class LunaLiteProvider extends ContentProvider {

    /**
     * Authority that every registered path below is matched under.
     */
    private static final String URI = "com.velvolix.android.lunalunalite.control.provider.lunaliteprovider";

    private static final int CASE_TEMPERATURE = 1;

    private static final int CASE_MENSTRUATION = 2;

    private static final int CASE_COMMENT = 3;

    private static final int CASE_CONDITION = 4;

    /**
     * Filled once in the static block below. URIs that match no path give NO_MATCH, which both
     * getType and query reject with IllegalArgumentException.
     */
    private static UriMatcher uriMatcher;

    private static HashMap temperatureProjection;

    private static HashMap periodProjection;

    private static HashMap memoProjection;

    private static HashMap calendarProjection;

    private DataController dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(URI, "temperature", CASE_TEMPERATURE);

        uriMatcher.addURI(URI, "menstruation", CASE_MENSTRUATION);

        uriMatcher.addURI(URI, "comment", CASE_COMMENT);

        uriMatcher.addURI(URI, "condition", CASE_CONDITION);
    }

    static {
        // Each map takes a column name a caller may request to the SQL expression that produces
        // it. A null projection in query returns every value of the chosen map.
        temperatureProjection = new HashMap();
        periodProjection = new HashMap();
        memoProjection = new HashMap();
        calendarProjection = new HashMap();

        temperatureProjection.put("day", "tempe_date AS day");
        temperatureProjection.put("basal_body_temperature",
                "tempe_value AS basal_body_temperature");

        periodProjection.put("start_day", "period_date AS start_day");
        periodProjection.put("end_day", "period_date_end AS end_day");

        memoProjection.put("day", "memo_date AS day");
        // Comments are cut to their first 100 characters; SQLite substr counts from 1.
        memoProjection.put("comment_record", "substr(memo_value,1,100) AS comment_record");

        calendarProjection.put("day", "dailyInfo_date AS day");
        // sex_flag is the constant string "true" on every returned row, not a stored column.
        calendarProjection.put("sex_flag", "\"true\" AS sex_flag");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Every known path maps to a directory type (vnd.android.cursor.dir); no single-row item types
     * exist.
     */
    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        String result = null;
        switch (match) {

            case CASE_TEMPERATURE:
                result = "vnd.android.cursor.dir/vnd.com.velvolix.android.lunalunalite.temperature";
    
                break;

            case CASE_MENSTRUATION:
                result = "vnd.android.cursor.dir/vnd.com.velvolix.android.lunalunalite.menstruation";
    
                break;

            case CASE_COMMENT:
                result = "vnd.android.cursor.dir/vnd.com.velvolix.android.lunalunalite.comment";
    
                break;

            case CASE_CONDITION:
                result = "vnd.android.cursor.dir/vnd.com.velvolix.android.lunalunalite.condition";
    
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

         return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DataController(getContext());
        return (dbHelper == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = uriMatcher.match(uri);

        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        // Strict mode makes the builder reject requested columns that are not keys of the
        // projection map.
        qBuilder.setStrict(true);

        String searchTerm = null;
        String[] searchTermArgs = null;
        String sortTerm = null;
        String countTerm = null;
        switch (match) {

            case CASE_TEMPERATURE:
                qBuilder.setTables("Temperature");
        
                qBuilder.setProjectionMap(temperatureProjection);

                // The cutoff is 91 days (13 weeks of 7 days) before now. Zero-padded yyyy/MM/dd
                // strings compare as text in date order, so day>? keeps only rows newer than the
                // cutoff.
                String forThirteenWeeks = DateUtils.format(DateUtils.addDays(new Date(),
                        -91), "yyyy/MM/dd");
                searchTerm = "day>?";
                searchTermArgs = new String[] {
                    forThirteenWeeks
                };

                sortTerm = "day DESC";

                break;

            case CASE_MENSTRUATION:
                qBuilder.setTables("Period");
            
                qBuilder.setProjectionMap(periodProjection);

                // Unlike the other cases, the caller's own selection and arguments pass through
                // unchanged, and the limit of 12 returns at most twelve rows, newest start_day
                // first.
                searchTerm = selection;
                searchTermArgs = selectionArgs;

                countTerm = "12";

                sortTerm = "start_day DESC";

                break;

            case CASE_COMMENT:
                qBuilder.setTables("Memo");
                qBuilder.setProjectionMap(memoProjection);

                // 181 days back gives a window of about six months.
                String forSixMonths = DateUtils.format(DateUtils.addDays(new Date(),
                        -181), "yyyy/MM/dd");
                searchTerm = "day>?";
                searchTermArgs = new String[] {
                    forSixMonths
                };

                sortTerm = "day DESC";

                break;

            case CASE_CONDITION:
                qBuilder.setTables("CalendarDailyInfo");
                qBuilder.setProjectionMap(calendarProjection);

                String forSixMonth = DateUtils.format(DateUtils.addDays(new Date(),
                        -181), "yyyy/MM/dd");
                searchTerm = "day>?";
                searchTermArgs = new String[] {
                    forSixMonth
                };

                sortTerm = "day DESC";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // countTerm is null except for periods, so the other tables return every row inside their
        // date window.
        Cursor c = qBuilder.query(dbHelper.getDatabase(), projection, searchTerm, searchTermArgs,
                null, null, sortTerm, countTerm);
        // Lets observers registered on this URI be told when its content changes.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}

/*
 * Shared base for the data controllers. Each instance takes the data hub's settings and clock,
 * opens the app database through a singleton helper, and reads or writes flags through a
 * preferences wrapper. Reads pass a null editor. Writes take a new editor from getEditor, write
 * through the wrapper and then commit. It also works out the first boot date and appends an
 * encoded tracking parameter to matching URLs.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.HexUtil;
import com.velvolix.android.lunalunalite.common.StringUtil;

import java.util.Date;
import java.util.List;

public abstract class BaseController {

    /** 应用上下文 */
    protected Context context = null;

    /** 数据设置 */
    protected com.velvolix.android.lunalunalite.b.c.factory.ProviderSettings dataStore;

    /** 数据时钟 */
    protected com.velvolix.android.lunalunalite.b.c.factory.AdConfig clock;

    /**
     * 构造函数
     */
    public BaseController(Context context) {
        // The field named dataStore takes the hub's settings, and clock takes the hub's clock.
        // Keep this pairing, since subclasses call clock.now() and dataStore's store getters.
        this.dataStore = DataHub.getInstance().settings;
        this.clock = DataHub.getInstance().clock;
        this.context = context;
    }

    /**
     * 获取数据库对象
     */
    public final SQLiteDatabase getDatabase() {
        // The helper is obtained with the application context rather than the caller's, and each
        // call returns the writable database that callers use for reads and transactions alike.
        DatabaseHelper dbhelper = DatabaseHelper.getInstance(context.getApplicationContext());
        return dbhelper.getWritableDatabase();
    }

    /**
     * 向指定链接追加统计参数
     */
    public final String appendTrackingParams(String url) {
        // Only URLs containing this substring are changed; any other URL is returned exactly as
        // given.
        if (url.contains("tracker.example")) {
            Date date = DataHub.getInstance().clock.now();
            // A blank first boot date is filled in first, so the parse below has a start date for
            // the day count.
            if (StringUtil.isBlank(getFirstBootDate())) {
                initFirstBootDate();
            }

            Date oneDate = DateUtils.parseDate(getFirstBootDate());
            int dayNumber = DateUtils.daysBetween(oneDate, date);
            // typeCode is 2 in pregnancy-hope mode and 1 otherwise.
            Integer typeCode = Integer.valueOf(this.isPregnantHopeType() ? "2" : "1");

            TableConfig ct = this.getCycleRecord();
            ScheduleRecord futureCycle = ct.getState();
            // A missing schedule state gives an average of 0, and missing items give a total of 0,
            // so every part of the parameter still has a value to encode.
            int averageCycle = futureCycle != null ? futureCycle.averageCycle : 0;
            List items = ct.getItems();
            int totalCount = items != null ? items.size() : 0;

            String typeCodeHex = HexUtil.toHex(typeCode);
            String averageCycleHex = HexUtil.toHex(averageCycle);
            String totalHex = HexUtil.toHex(totalCount);
            // Four nibbles, taken from bit 12 downward, give the low 16 bits as four lowercase hex
            // digits. Day 300 (0x12C) becomes "012c". Counts above 65535 lose their upper bits,
            // and a negative count yields its two's-complement digits, so -1 gives "ffff".
            String dayHex = Character.forDigit(dayNumber >> 12 & 0xF, 16) + ""
                    + Character.forDigit(dayNumber >> 8 & 0xF, 16)
                    + Character.forDigit(dayNumber >> 4 & 0xF, 16)
                    + Character.forDigit(dayNumber & 0xF, 16);

            // The four hex parts (type, average cycle, total, day) are joined with no separator.
            url += "&ab=" + typeCodeHex + averageCycleHex + totalHex + dayHex;
        }

        return url;
    }

    /**
     * 获取首次启动日期
     */
    private String getFirstBootDate() {
        return dataStore.getPreferences(null, context).getString("first_boot_date");
    }

    /**
     * 判断是否已非首次启动
     */
    public final boolean isNotFirstStart() {
        return dataStore.getPreferences(null, context).getBoolean("not_first_start");
    }

    /**
     * 获取密码状态
     */
    public final String getPasswordStatus() {
        return dataStore.getPreferences(null, context).getString("password_status");
    }

    /**
     * 获取密码值
     */
    public final String getPasswordValue() {
        return dataStore.getPreferences(null, context).getString("password_value");
    }

    /**
     * 是否已设置密码
     */
    public final boolean hasPassword() {
        // True only when the status is exactly "1" and a nonblank password value is stored.
        return "1".equals(getPasswordStatus()) && StringUtil.isNotBlank(getPasswordValue());
    }

    /**
     * 是否孕前模式
     */
    public boolean isPregnantHopeType() {
        return dataStore.getPreferences(null, context).getBoolean("pregnant_hope_type");
    }

    /**
     * 初始化首次启动日期
     */
    public final void initFirstBootDate() {
        // Resolution order: after the first start, an already stored date is kept. Failing that,
        // the start of the last session in listSessions order is used. Failing that, or on a first
        // start, the current date from the hub clock is used.
        Date now = DataHub.getInstance().clock.now();

        if (isNotFirstStart()) {
            String startDate = getFirstBootDate();
            if (!StringUtil.isBlank(startDate)) {
                return;
            }

            DateRange lastCycle = null;
            SessionStore cycleDayStore = dataStore.getSessionStore(getDatabase(), context);
            List result = cycleDayStore.listSessions();
            if (result != null && !result.isEmpty()) {
                lastCycle = (DateRange) result.get(result.size() - 1);
            }

            if (lastCycle != null) {
                setFirstBootDate(DateUtils.formatDate(lastCycle.start));
                return;
            }
        }

        setFirstBootDate(DateUtils.formatDate(now));
    }

    /**
     * 获取Preferences编辑器
     * 
     * @return SharedPreferences.Editor
     */
    public final SharedPreferences.Editor getEditor() {
        // Every call opens a new editor on the private "app_shared" file, so changes are saved
        // only by committing the instance that received them.
        SharedPreferences settings = context.getSharedPreferences("app_shared", Context.MODE_PRIVATE);
        return settings.edit();
    }

    /**
     * 设置首次启动日期
     */
    private void setFirstBootDate(String date) {
        SharedPreferences.Editor editor = getEditor();
        // The value is written through the editor obtained just above, and the commit that follows
        // persists that same editor.
        dataStore.getPreferences(editor, context).putString("first_boot_date", date);
        editor.commit();
    }

    /**
     * 获取周期设置
     */
    public final TableConfig getCycleRecord() {
        // The current config is read from the schedule store on every call; nothing is cached in
        // the controller.
        SQLiteDatabase db = getDatabase();
        return dataStore.getScheduleStore(db, context).getCurrent();
    }

    /**
     * 设置最小App版本
     * 
     * @param minVersion
     *            最小App版本
     */
    protected final void setMinimumAppVersion(String minVersion) {
        SharedPreferences.Editor editor = getEditor();
        dataStore.getPreferences(editor, context).putString("minimum_app_version", minVersion);
        editor.commit();
    }

    /**
     * 获取最小App版本
     */
    public final String getMinimumAppVersion() {
        return dataStore.getPreferences(null, context).getString("minimum_app_version");
    }

}

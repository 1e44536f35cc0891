/*
 * Decides, for content types 1 to 3, whether to check a web page for updates and whether its
 * stored load flag holds, using string and boolean preferences. isEnabled allows one check per
 * calendar day by comparing today's date key with the stored check date, and toggle stores today's
 * key after a check. isLocked sends a HEAD request for the page's Last-Modified header. When
 * nothing was stored yet, or the server time is later to the minute, it saves that time, resets
 * the flag and returns false; otherwise it returns the stored flag. Unknown types use empty keys
 * and an empty URL.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.net.http.HttpRequester;
import com.velvolix.android.lunalunalite.control.APController;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.SwitchControl;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;
import com.jingqi.dayima.R;

import java.util.Date;

public final class UpdateChecker extends BaseDao implements SwitchControl {
    /**
     * Field initializers run after the superclass constructor, so editor and context are already
     * set here.
     */
    private Preferences preferences = settings.getPreferences(this.editor, this.context);

    public UpdateChecker(SharedPreferences.Editor editor, Context context) {
        super(editor, context);
    }

    /**
     * Returns the page's Last-Modified header value. Timeouts come from integer resources, and the
     * requester is shut down on success and on failure.
     */
    private String fetchServerTime(String url) {
        String userAgent = ((APController) this.context.getApplicationContext()).getUserAgent();
        HttpRequester requester = null;
        try {
            requester = new HttpRequester(this.context.getResources().getInteger(R.integer.http_connection_timeout), this.context.getResources().getInteger(R.integer.http_socket_connection_timeout), userAgent);
            requester.ensureClient();
            return requester.head(url, "Last-Modified").getValue();
        } catch (Exception e) {
            // Every failure, network errors included, reaches the caller as an unchecked
            // exception.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if (requester != null) {
                requester.shutdown();
            }
        }
    }

    /**
     * Keys for the last daily check date. Unknown types map to an empty key.
     */
    private static String getUpdateCheckKey(int type) {
        switch (type) {
            case 1:
                return "update_check_date_luna_news";
            case 2:
                return "update_check_date_recommend_lnln";
            case 3:
                return "update_check_date_recommend_other";
            default:
                return "";
        }
    }

    @Override
    public final boolean isEnabled(int type) {
        boolean result = true;
        String key = getUpdateCheckKey(type);
        String checkedAt = this.preferences.getString(key);
        String todayAt = DateUtils.formatDateKey(clock.now());
        // A blank or missing stored date enables the check. Only an exact match with today's key
        // disables it.
        if (!StringUtil.isBlank(checkedAt)) {
            if (todayAt.equals(checkedAt)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean isLocked(int type) {
        String lockKey;
        String updateKey;
        String url;
        switch (type) {
            case 1:
                lockKey = "load_flag_luna_news";
                break;
            case 2:
                lockKey = "load_flag_recommend_lnln";
                break;
            case 3:
                lockKey = "load_flag_recommend_other";
                break;
            default:
                lockKey = "";
                break;
        }
        switch (type) {
            case 1:
                updateKey = "update_date_luna_news";
                break;
            case 2:
                updateKey = "update_date_recommend_lnln";
                break;
            case 3:
                updateKey = "update_date_recommend_other";
                break;
            default:
                updateKey = "";
                break;
        }
        switch (type) {
            case 1:
                url = this.context.getString(R.string.str_web_url_luna_news);
                break;
            case 2:
                url = this.context.getString(R.string.str_web_url_recommend_lnln);
                break;
            case 3:
                url = this.context.getString(R.string.str_web_url_recommend_other);
                break;
            default:
                url = "";
                break;
        }
        String existingValue = this.preferences.getString(updateKey);
        // The network request runs on every call, on the caller's thread, even when a value is
        // already stored.
        String updateValue = fetchServerTime(url);
        // Both times are parsed with Date's string constructor and formatted to the minute. The
        // fixed-width, largest-first fields make string order match time order, so a change within
        // the same minute does not count as newer.
        if (StringUtil.isBlank(existingValue) || DateUtils.formatDate(new Date(updateValue), "yyyy/MM/dd HH:mm").compareTo(DateUtils.formatDate(new Date(existingValue), "yyyy/MM/dd HH:mm")) > 0) {
            this.preferences.putString(updateKey, updateValue);
            this.preferences.putBoolean(lockKey, false);
            // The flag written above is read back only after the caller commits.
            return false;
        }
        return this.preferences.getBoolean(lockKey);
    }

    @Override
    public final void toggle(int type) {
        // After this, isEnabled returns false for the same type until the date key changes.
        String updatedAt = DateUtils.formatDateKey(clock.now());
        String key = getUpdateCheckKey(type);
        this.preferences.putString(key, updatedAt);
    }
}

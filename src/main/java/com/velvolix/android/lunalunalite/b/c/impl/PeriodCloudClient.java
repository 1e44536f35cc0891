/*
 * Syncs basal temperature records and period data with a server for one user id, and resolves that
 * id from an access token. upload turns the temperature list and the TableConfig state and date
 * ranges into JSON and posts it. download posts an empty request and merges the JSON it gets back
 * into the same list and TableConfig. lookupUid sends a signed GET and reads the uid from the
 * reply. Each network call builds its own HttpRequester from resource timeouts and the app's user
 * agent, calls ensureClient, executes with a response callback from this package, and shuts it
 * down in finally. Results come back as codes: 0 for success and negative numbers for failures.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.net.http.HttpRequester;
import com.velvolix.android.lunalunalite.common.http.exception.DataException;
import com.velvolix.android.lunalunalite.control.APController;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.model.TypedItem;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.CodeIndexer;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;
import com.jingqi.dayima.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线数据访问层（体温、例假）
 */
public final class PeriodCloudClient extends BaseDao implements
    CodeIndexer {

    public PeriodCloudClient(final Context context) {

        super(context);
    }

    /**
     * 根据应用上下文对象获取服务器端所需的应用标识
     * 
     * @param context
     *            应用上下文对象
     * @return 应用标识
     */
    private static String getUserAgent(final Context context) {

        // The application object must be an APController, or this cast throws ClassCastException.
        return ((APController)context.getApplicationContext()).getUserAgent();
    }

    /**
     * 根据用户标识和列表数据生成体温JSON数组
     * 
     * @param uid
     *            用户标识
     * @param temperatures
     *            列表数据
     * @return JSON数组
     * @throws JSONException
     *             JSON格式异常
     */
    private static JSONArray buildBasetempsJson(final String uid, final List<TypedItem> temperatures)
        throws JSONException {

        JSONArray basetemps = new JSONArray();

        // Walks the list from the end, so the array holds the items in reverse: for [a, b, c] it
        // is [c, b, a].
        for (int i = temperatures.size() - 1; i >= 0; i--) {
            TypedItem item = temperatures.get(i);
            JSONObject temp = new JSONObject();
            temp.put("carrier", 4); // 厂商
            temp.put("uid", uid); // 用户标识
            // item.date must be a date string that DateUtils.parseDate accepts, and item.value
            // must be numeric text for Double.valueOf.
            temp.put("takeDate", DateUtils.parseDate(item.date).getTime());
            temp.put("temper", Double.valueOf(item.value));
            basetemps.put(temp);
        }

        return basetemps;
    }

    /**
     * 根据用户标识和表格配置生成例假JSON数据
     * 
     * @param uid
     *            用户标识
     * @param tableConfig
     *            表格配置
     * @return JSON数据
     * @throws JSONException
     *             JSON格式异常
     */
    private static JSONObject buildMenstruationJson(final String uid, final TableConfig tableConfig)
        throws JSONException {

        JSONObject menstruation = new JSONObject();
        menstruation.put("carrier", 4);
        menstruation.put("uid", uid);

        // 生成总例假参数
        ScheduleRecord sr = tableConfig.getState();
        // With no state, none of the cycle or prediction keys are written; only carrier, uid and
        // the mens keys go out.
        if (sr != null) {
            // Keys map to fields as maxCycle=longestCycle, minCycle=shortestCycle and aveCycle=averageCycle;
            // parseMenstruation reads them back the same way, so both sides must change together.
            menstruation.put("maxCycle", sr.longestCycle);
            menstruation.put("minCycle", sr.shortestCycle);
            Date now = new Date();
            Date d = sr.endDate; // 预测下次月经日期
            // Prediction keys are filled only for a date after now, and a past or missing date
            // sends explicit JSON nulls. Example: a predicted start on day 20 gives alertMail on
            // day 34 and nextMensMail on day 17.
            if (d != null && DateUtils.compareDates(d, now) > 0) {
                menstruation.put("nextMens", d.getTime());
                menstruation.put("alertMail", DateUtils.addDays(d, 14).getTime()); // 警告日期
                menstruation.put("nextMensMail", DateUtils.addDays(d, -3).getTime()); // 最近一次提醒用户下次日期
            } else {
                menstruation.put("nextMens", JSONObject.NULL); 
                menstruation.put("alertMail", JSONObject.NULL);
                menstruation.put("nextMensMail", JSONObject.NULL);
            }

            d = sr.ovulationDate; // 预测下次排卵时间
            // 当预测日期日时间点>当前时间，则更新数据
            if (d != null && DateUtils.compareDates(d, now) > 0) {
                menstruation.put("nextOvulation", d.getTime());
                // The reminder falls seven days before the predicted ovulation, e.g. ovulation on
                // day 20 gives day 13.
                menstruation.put("nextOvulationMail", DateUtils.addDays(d, -7).getTime()); // 最近一次提醒用户下次日期
            } else {
                menstruation.put("nextOvulation", JSONObject.NULL);
                menstruation.put("nextOvulationMail", JSONObject.NULL);
            }

            menstruation.put("aveCycle", sr.averageCycle); // 平均周期
        }

        // 生成月经始日
        int k = 0;
        List<DateRange> items = tableConfig.getItems();
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                DateRange dr = items.get(i);
                ++k;
                menstruation.put("mens" + k, dr.start.getTime());
                
                // 最多12个例假
                if (k == 12) {
                    break;
                }
            }
            
           // Unused slots up to mens12 are sent as JSON null, so with three ranges mens4 through
           // mens12 are null. When items is null, no mens key is written at all.
           for (int j = k + 1; j <= 12; j++) {
               menstruation.put("mens" + j, JSONObject.NULL);
           }
        }

        return menstruation;

    }

    /**
     * 将JSON格式体温数据转换为列表数据
     * 
     * @param jsonBasetemps
     *            JSON格式数据
     * @param temperatures
     *            列表数据
     * @throws JSONException
     *             JSON格式异常
     */
    private static void parseBasetemps(final JSONArray jsonBasetemps, final List<TypedItem> temperatures)
        throws JSONException {

        if (jsonBasetemps == null || jsonBasetemps.length() == 0) {
            return;
        }

        // Parsed entries are appended after whatever temperatures already holds; nothing is
        // cleared first.
        int length = jsonBasetemps.length();
        for (int i = 0; i < length; i++) {
            // getJSONObject throws JSONException for an element that is not an object. download
            // reports that as -3, and the elements before it stay appended.
            JSONObject jsonTemp = jsonBasetemps.getJSONObject(i);
            if (jsonTemp == null) {
                continue;
            }

            // takeDate arrives as epoch milliseconds and is turned back into the date text that
            // DateUtils uses.
            String takeDate = DateUtils.formatDate(new Date(jsonTemp.getLong("takeDate"))); // 时间
            // Two decimals with a point, e.g. 36.5 becomes "36.50"; the unit is always
            // recorded as Celsius.
            String temper = String.format(Locale.US, "%.2f", Double.valueOf(jsonTemp.getDouble("temper"))); // 数据
            temperatures.add(new TypedItem(takeDate, TemperatureUnit.C, temper));
        }
    }

    /**
     * 将JSON格式月经数据转换为列表数据
     * 
     * @param jsonMenstruation
     *            JSON格式数据
     * @param tableConfig
     *            列表数据
     */
    private static void parseMenstruation(final JSONObject jsonMenstruation,
        final TableConfig tableConfig) {

        if (jsonMenstruation == null) {
            return;
        }

        // Overwrites the existing state fields in place. A missing or non-numeric key reads as 0,
        // so a null nextMens or nextOvulation becomes new Date(0).
        ScheduleRecord sr = tableConfig.getState();
        sr.longestCycle = jsonMenstruation.optInt("maxCycle");
        sr.shortestCycle = jsonMenstruation.optInt("minCycle");
        sr.endDate = new Date(jsonMenstruation.optLong("nextMens"));
        sr.ovulationDate = new Date(jsonMenstruation.optLong("nextOvulation"));
        sr.averageCycle = jsonMenstruation.optInt("aveCycle");
        
        List<DateRange> items = tableConfig.getItems();
        // Slots are read from mens1 to mens12, and each nonzero one is appended after the existing
        // items. mens1, the range that upload took from the end of the list, also sets startDate.
        // Null or missing slots read as 0 and are skipped.
        for (int i = 1; i <= 12; i++) {
            long timestamp = jsonMenstruation.optLong("mens" + i);
            if (timestamp != 0) {
                if (i == 1) {
                    sr.startDate = new Date(timestamp);
                }
                DateRange dr = new DateRange();
                dr.start = new Date(timestamp);
                items.add(dr);
            }
        }
    }

    /**
     * 从JSON数据中解析出用户标识
     * 
     * @param jsonParams
     *            JSON数据
     * @return 用户标识
     */
    static String parseUid(final String jsonParams) {

        String uid = "";

        JSONObject json;
        try {
            json = new JSONObject(jsonParams);
            // getInt throws when return or verResult is missing or not numeric. That case, a
            // failed match and a missing profile all leave uid as the empty string.
            int result = json.getInt("return");
            int verResult = json.getInt("verResult");
            if (result == 1 && verResult == 1) { // 匹配成功
                JSONObject profile = json.optJSONObject("profile");
                if (profile != null) {
                    uid = profile.getString("uid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uid;
    }

    @Override
    public String lookupUid(String accessToken) {

        // The endpoint and all credential values come from string resources.
        String verifyUrl = this.context.getString(R.string.verify_url);
        String appId = this.context.getString(R.string.login_appid);
        String source = this.context.getString(R.string.login_appname);
        String appKey = this.context.getString(R.string.login_appkey);
        String secret = this.context.getString(R.string.login_appsecret);

        long time = new Date().getTime();
        // The signature time is in whole seconds, e.g. 12345678 ms gives "12345".
        String timeTxt = String.valueOf(time / 1000);
        // The signed text joins token, appId, source, appKey, secret and time with no separators.
        // source and secret enter only the signature, not the request, and a null token is signed
        // as the text "null".
        String sign = md5(new StringBuilder(String.valueOf(accessToken))
            .append(appId)
            .append(source)
            .append(appKey)
            .append(secret)
            .append(timeTxt)
            .toString());

        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("accesstoken", accessToken);
        getParams.put("appid", appId);
        getParams.put("appkey", appKey);
        getParams.put("time", timeTxt);

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("mod", "token");
        urlParams.put("action", "verify");
        urlParams.put("sign", sign);

        HttpRequester httpRequester = null;
        try {
            httpRequester = new HttpRequester(
                this.context.getResources().getInteger(R.integer.http_connection_timeout),
                this.context.getResources().getInteger(R.integer.http_socket_connection_timeout),
                getUserAgent(this.context)
                );
            httpRequester.ensureClient();
            return (String)httpRequester.execute("GET",
                verifyUrl,
                urlParams,
                getParams,
                new UidResponseHandler()
                );
        } catch (Exception e) {
            // Any failure, network errors included, returns the empty string, the same value
            // UidResponseHandler gives for a non-200 status or an unmatched token.
            return "";
        } finally {
            // Runs on success and on failure, so no client outlives the call.
            if (httpRequester != null) {
                httpRequester.shutdown();
            }
        }
    }
    
    /**
     * 将string转换为MD5格式编码
     * 
     * @param str
     *            要转换的字符串
     * @return MD5编码结果
     */
    private static String md5(String str) {
    
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the signature depends on it for
            // non-ASCII text.
            md.update(str.getBytes());
            digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte aDigest : digest) {
                // 0xFF & turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as
                // "ff". %02x pads each byte to two digits, giving 32 lowercase hex characters.
                hexString.append(String.format("%02x", 0xFF & aDigest));
            }
            return hexString.toString();
    
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the signature is the empty string.
            return "";
        }
    }

    @Override
    public int upload(final String serverUrl, final String uid, final TableConfig tableConfig,
        final List temperatures) {

        // Result codes: -2 for a blank uid, -5 for fewer than two date ranges, -3 for a JSON build
        // or request failure, -1 for a DataException or a non-200 status, and 0 for success.
        int result = -5;

        if (StringUtil.isBlank(uid)) {
            return -2;
        }

        List<DateRange> drs = tableConfig.getItems();
        // A null list or a single period returns -5 before any JSON is built.
        if (drs == null || drs.size() < 2) {
            return result;
        }

        // From here on, a JSONException while building the body returns -3.
        result = -3;

        // 生成请求参数
        Map<String, Object> bodyParams = new HashMap<String, Object>();
        try {
            bodyParams.put("basetemps", buildBasetempsJson(uid, temperatures));
            bodyParams.put("menstruation", buildMenstruationJson(uid, tableConfig));
            // Sections this client does not fill are sent as explicit JSON nulls.
            bodyParams.put("otgCalDataEvents", JSONObject.NULL);
            bodyParams.put("otgCalDatas", JSONObject.NULL);
            bodyParams.put("weights", JSONObject.NULL);

            // userBaseData is filled with fixed values, not read from the user's profile.
            JSONObject userBaseData = new JSONObject();
            userBaseData.put("carrier", 4);
            userBaseData.put("uid", uid);
            userBaseData.put("actLevel", "2");
            userBaseData.put("height", 158);
            userBaseData.put("sex", "1");
            bodyParams.put("userBaseData", userBaseData);
        } catch (JSONException e) {
            return result;
        }

        // 发送请求
        HttpRequester httpRequester = null;
        try {
            httpRequester = new HttpRequester(
                this.context.getResources().getInteger(R.integer.http_connection_timeout),
                this.context.getResources().getInteger(R.integer.http_socket_connection_timeout), 
                getUserAgent(this.context)
                );
            httpRequester.ensureClient();
            // The uid is appended to the URL as given. StatusResponseHandler maps the status to 0
            // or -1, and the Integer cast relies on it.
            result = (Integer)httpRequester.execute("POST_JSON", String.format("%s?uid=%s",
                serverUrl,
                uid), bodyParams, null, new StatusResponseHandler());
        } catch (Exception e) {
            // Every exception other than DataException, network errors included, gives -3.
            if (e instanceof DataException) {
                return -1; // 数据异常
            }
            return -3;
        } finally {
            if (httpRequester != null) {
                httpRequester.shutdown();
            }
        }

        return result;
    }

    @Override
    public int download(final String serverUrl, final String uid,
        final TableConfig tableConfig, final List temperatures) {

        // Result codes: -2 for a blank uid, -1 for a DataException, -3 for other request failures
        // or bad JSON, -4 for an empty body, and 0 for success.
        if (StringUtil.isBlank(uid)) {
            return -2;
        }

        // 发送请求
        String jsonData = "";
        HttpRequester httpRequester = null;
        try {
            httpRequester = new HttpRequester(
                this.context.getResources().getInteger(R.integer.http_connection_timeout),
                this.context.getResources().getInteger(R.integer.http_socket_connection_timeout), 
                getUserAgent(this.context)
                );
            httpRequester.ensureClient();
            // Downloads data: a POST with no body whose response is merged into temperatures and
            // tableConfig.
            jsonData = (String)httpRequester.execute("POST", String.format("%s?uid=%s",
                serverUrl,
                uid), null, null, new BodyResponseHandler());
        } catch (Exception e) {
            if (e instanceof DataException) {
                return -1; // 数据异常
            }
            return -3;
        } finally {
            if (httpRequester != null) {
                httpRequester.shutdown();
            }
        }

        // 保存数据
        if (StringUtil.isBlank(jsonData)) {
            return -4;
        }

        int result = -3;
        JSONObject json;
        try {
            // A malformed body, or a JSONException inside parseBasetemps, gives -3. Any
            // temperatures appended before the failure stay in the list.
            json = new JSONObject(jsonData);
            // A missing basetemps array leaves temperatures unchanged, and a missing menstruation
            // object leaves tableConfig unchanged.
            parseBasetemps(json.optJSONArray("basetemps"), temperatures);
            parseMenstruation(json.optJSONObject("menstruation"), tableConfig);
        } catch (JSONException e) {
            return result;
        }

        return 0;
    }
}

/*
 * Fetches the latest version description with a signed POST and maps its verinfo object into a
 * VersionInfo. The signature is built from app credentials in string resources plus a timestamp
 * and sent as a sign query parameter. The id, key, time and a fixed access token go in headers.
 */
package com.velvolix.android.lunalunalite.update;

import android.content.Context;

import com.jingqi.dayima.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新信息查询的api
 * 
 */
public final class VersionApi {

	public static VersionInfo fetchVersionInfo(Context context, String url) {
		VersionInfo vi = new VersionInfo();
		DefaultHttpClient client = new DefaultHttpClient();
		Date today = new Date();
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(today);
		todayCal.add(Calendar.HOUR_OF_DAY, 0);
		Date late = todayCal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Dropping the first four characters removes the year, leaving a ten-character
		// month-to-second stamp that is both signed and sent in the time header.
		String timeFormatted = sdf.format(late).substring(4);
		String appId = context.getString(R.string.login_appid);
		String appName = context.getString(R.string.login_appname);
		String appKey = context.getString(R.string.login_appkey);
		String appSecret = context.getString(R.string.login_appsecret);
		// The secret is only mixed into the signing text and is never sent itself.
		String signSource = "nologin" + appId + appName + appKey + appSecret + timeFormatted;
		String sign = com.sina.weibo.sdk.a.a.a(signSource);
		url += "&sign=" + sign;
		HttpPost apiMethod = new HttpPost(url);
		apiMethod.addHeader("appid", appId);
		apiMethod.addHeader("appkey", appKey);
		apiMethod.addHeader("time", timeFormatted);
		apiMethod.addHeader("accesstoken", "nologin");
		try {
			HttpResponse response = client.execute(apiMethod);
			// A non-200 status returns null, and so does a body without verinfo.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			JSONObject responseJSON = parseResponse(response.getEntity());
			if (!responseJSON.has("verinfo")) {
				return null;
			}
			JSONObject verinfoJSON = responseJSON.getJSONObject("verinfo");
			// Missing or JSON-null fields stay null, and a non-string value throws
			// ClassCastException out of this method.
			vi.appId = (String) JsonUtils.optValue(verinfoJSON, "appid");
			vi.comment = (String) JsonUtils.optValue(verinfoJSON, "comment");
			vi.url = (String) JsonUtils.optValue(verinfoJSON, "url");
			vi.versionCode = (String) JsonUtils.optValue(verinfoJSON, "vercode");
			vi.versionName = (String) JsonUtils.optValue(verinfoJSON, "vername");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (VersionParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return vi;
	}

	/**
	 * JSON syntax errors propagate as JSONException, which fetchVersionInfo turns into null.
	 */
	private static JSONObject parseResponse(final HttpEntity entity) throws JSONException {
		JSONObject resJSON;
		String responseJSONStr;
		try {
			responseJSONStr = EntityUtils.toString(entity, HTTP.UTF_8);
			resJSON = new JSONObject(responseJSONStr);

		} catch (IOException e) {
			// A failure reading the body becomes an unchecked VersionParseException, which
			// fetchVersionInfo treats as an I/O error.
			throw new VersionParseException("response解析失败。", e);
		}
		return resJSON;
	}
}

/*
 * Holds version fields that VersionApi fills; versionCode stays a string, and UpdateChecker parses
 * it when comparing.
 */
package com.velvolix.android.lunalunalite.update;

/**
 * 版本信息model
 *
 */
public final class VersionInfo {

    String appId;

    String versionCode;

    String versionName;

    String comment;

    String url;

    @Override
    public final String toString() {
        return "appid=" + appId + " and vercode=" + versionCode + " and comment=" + comment + " and url="
                + url;
    }
}

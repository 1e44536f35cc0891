/*
 * Reads and writes app settings kept in shared preferences: the start type, the pregnancy-hope and
 * password fields, and the first-boot and analytics-consent flags. It also compares version
 * strings through the data store. Each setter opens an editor, writes one key through Preferences
 * and commits at once. Readers pass a null editor, except getActivityStartType, which passes an
 * editor but only reads.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvolix.android.lunalunalite.store.Preferences;

public final class SettingsController extends BaseController {

    // クラス初期化の呼び出し
    public SettingsController(Context context) {
        super(context);
    }

    // 設定を読み込む: the settings file is read into memory, so the first screen finds it there.
    public final void load() {
        context.getSharedPreferences("app_shared", Context.MODE_PRIVATE).getAll();
    }

    // 今のバージョンと最新アプリバージョン比較
    public final int compareValues(String appName, String value) {
        return dataStore.getVersionInfo(context).compareKeys(appName, value);
    }

    // 起動方法を保存
    public final void setActivityStartType(int type) {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);

        preferences.putInt("activity_start_type", type);

        // コミットする
        editor.commit();
    }

    // 妊娠希望設定を保存
    public final void setPregnantHopeType(boolean pregnantHope) {
        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);

        preferences.putBoolean("pregnant_hope_type", pregnantHope);

        // コミットする
        editor.commit();
    }

    // パスワード状態を保存
    public final void setPasswordStatus(String status) {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);

        preferences.putString("password_status", status);

        // コミットする
        editor.commit();
    }

    // パスワードを保存
    public final void setPasswordValue(String obscured) {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);

        // Stores the given string as is under password_value. This class does no processing of it.
        preferences.putString("password_value", obscured);

        // コミットする
        editor.commit();
    }

    // 起動方法を取得
    public final int getActivityStartType() {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);

        int type = preferences.getInt("activity_start_type");

        return type;
    }

    // 初回起動かを判定
    public final boolean isFirstBoot() {

        Preferences preferences = dataStore.getPreferences(null, context);

        // Returns true until markBooted has stored bootup as true.
        boolean bFirstBoot = !preferences.getBoolean("bootup");

        return bFirstBoot;
    }

    // 起動済みフラグを書き込む
    public final void markBooted() {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);
        preferences.putBoolean("bootup", true);

        // コミットする
        editor.commit();
    }

    // Google Analyticsに同意したかをチェック
    public final boolean isGoogleAnalyticsAgreed() {

        // Consent is only ever written as true in this class, and no method here clears it.
        Preferences preferences = dataStore.getPreferences(null, context);

        boolean bGAAgreed = preferences.getBoolean("agree_Google_Analytics");

        return bGAAgreed;
    }

    // Google Analyticsへの同意を保存する
    public final void setGoogleAnalyticsAgreed() {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);

        preferences.putBoolean("agree_Google_Analytics", true);

        // コミットする
        editor.commit();
    }
}

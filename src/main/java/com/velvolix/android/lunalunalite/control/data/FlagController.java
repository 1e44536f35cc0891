/*
 * Keeps a single boolean, load_flag_luna_news, in the app preferences. setNewsLoaded writes true
 * and commits through a new editor, and isNewsLoaded reads it without an editor. No method here
 * sets it back to false.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 和flag标识相关的一些操作
 */
public final class FlagController extends BaseController {

    public FlagController(Context context) {
        super(context);
    }

    /**
     * 设置加载标识
     */
    public final void setNewsLoaded() {
        SharedPreferences.Editor editor = getEditor();
        dataStore.getPreferences(editor, context).putBoolean("load_flag_luna_news", true);
        editor.commit();
    }

    /**
     * 获取是否已经加载过
     */
    public final boolean isNewsLoaded() {
        return dataStore.getPreferences(null, context).getBoolean("load_flag_luna_news");
    }
}

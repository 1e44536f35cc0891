/*
 * Keeps two flags in preferences that record whether each recommendation list has been loaded. The
 * mark methods set their flag to true and commit, and the getters read it without an editor.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class RecommendStore extends BaseController {

    public RecommendStore(Context cx) {
        super(cx);
    }

    public void markRecommendLnlnLoaded() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).putBoolean("load_flag_recommend_lnln", true);

        editor.commit();
    }

    public void markRecommendOtherLoaded() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).putBoolean("load_flag_recommend_other", true);

        editor.commit();
    }

    public boolean isRecommendLnlnLoaded() {
        return dataStore.getPreferences(null, context)
                .getBoolean("load_flag_recommend_lnln");
    }

    public boolean isRecommendOtherLoaded() {
        return dataStore.getPreferences(null, context)
                .getBoolean("load_flag_recommend_other");
    }
}

/*
 * Bare controller that adds nothing to the shared BaseController behaviour.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;

/**
 * <h2>管理数据的控制器</h2>
 */
public final class DataController extends BaseController {

    public DataController(Context context) {
        super(context);
    }

}

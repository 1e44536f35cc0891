/*
 * Turns a list of names into a Map by delegating to the index store's buildIndex. No other logic
 * is applied in this controller.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;

import java.util.List;
import java.util.Map;

public final class MappingController extends BaseController {

    public MappingController(Context context) {
        super(context);
    }

    /**
     * 转换成一个Map
     */
    public final Map toMap(List names) {
        return dataStore.getIndexStore(context).buildIndex(names);
    }
}

package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.ErrorCode;

/**
 * errorCode starts null and updated starts false.
 */
public final class ItemHolder {
    public ErrorCode errorCode;
    public boolean updated;

    public ItemHolder() {
        super();
    }
}

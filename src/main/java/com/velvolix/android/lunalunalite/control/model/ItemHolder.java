package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.ErrorCode;

/**
 * item starts null and selected starts false.
 */
public final class ItemHolder {
    public ErrorCode item;
    public boolean selected;

    public ItemHolder() {
        super();
    }
}

/*
 * Mutable int holder, so callers can share or pass back one changeable value.
 */
package com.velvolix.android.lunalunalite.control;

public final class IntBox {

    public int value;

    public IntBox(int value) {
        this.value = value;
    }

}

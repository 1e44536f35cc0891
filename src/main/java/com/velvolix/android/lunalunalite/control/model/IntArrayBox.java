/*
 * Mutable wrapper whose int array stays null until assigned.
 */
package com.velvolix.android.lunalunalite.control.model;

public final class IntArrayBox {
    public int[] values;

    public IntArrayBox() {
        super();
    }
}

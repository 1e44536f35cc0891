/*
 * Compares two string keys and reports their order as an int.
 */
package com.velvolix.android.lunalunalite.store;

public interface KeyComparer {

    int compareKeys(String leftKey, String rightKey);
}

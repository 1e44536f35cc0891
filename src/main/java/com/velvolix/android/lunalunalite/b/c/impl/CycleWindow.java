/*
 * Holds a cycle's start and length; length 0 with a null start means none.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import java.util.Date;

final class CycleWindow {
    int cycleLength;
    Date startDate;

    CycleWindow() {
    }
}

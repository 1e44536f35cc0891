/*
 * Checked exception with an optional message and cause; it adds nothing beyond the three Exception
 * constructors it forwards to.
 */
package com.velvolix.android.lunalunalite.common.http.exception;

public final class DataException extends Exception {

    public DataException() {
    }

    public DataException(String detailedMessage) {
        super(detailedMessage);
    }

    public DataException(String detailedMessage, Throwable throwable) {
        super(detailedMessage, throwable);
    }
}

/*
 * Keeps one lazily created handler that, once installed as the default, passes every uncaught
 * exception to the handler that was the default when getInstance first ran. Because that handler
 * is captured before install replaces it, the saved handler is never this object.
 */
package com.velvolix.android.lunalunalite.control;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        return instance;
    }

    private CrashHandler() {
    }

    public final void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        defaultHandler.uncaughtException(thread, ex);
    }
}

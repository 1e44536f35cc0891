/*
 * Base class for tests that reach a server. It restarts StandInServer with its default versions
 * around each test. Its helpers wait on the main looper, sign in, check a served page, call a
 * JavaScript bridge by reflection and read texts.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import server.StandInServer;

/**
 * Base of the tests of the jobs that reach a server: the stand-in server (stubs/server) runs at
 * the address of the URL resources, offering version 1 (the installed one) and no minimum version.
 */
public abstract class StandInTestCase extends AppTestCase {

    /** Also after each test, so that a test's own settings never reach the next one. */
    @Before
    @After
    public void startServer() throws IOException {
        StandInServer.start("1", "");
    }

    /** Runs the main looper until the condition holds; tasks and threads of the app run for real. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 seconds of sleep in all, idling the main looper
        // each round so results posted by background threads are delivered. The condition is
        // checked before the first sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the condition is still false after the last round.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Signs in on the stand-in's login form and returns the URL it sends the browser to. */
    protected static String signIn(String user) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "/login").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(("user=" + user + "&password=secret").getBytes("UTF-8"));
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** Asserts that the server answers the page a screen loaded, with its Last-Modified. */
    protected static void assertServed(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        assertTrue(url, c.getHeaderField("Last-Modified") != null && c.getContentType().startsWith("text/html"));
    }

    /** Calls a page bridge as the page's JavaScript does (bridge classes are package-private). */
    protected static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // setAccessible is needed because the bridge's class is package-private. The first
                // method with the name is taken, whatever its parameters.
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        // Reached when no public method, inherited ones included, has the name.
        throw new NoSuchMethodException(name);
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return app().getString(id);
    }
}

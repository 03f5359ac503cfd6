/*
 * Lets every test share one backend in the JVM. start writes its address to the lizhi.server
 * system property, which stays set across tests, so later calls reuse the same server and its
 * stored state. idleUntil runs queued main-looper work in 20 ms steps, so replies posted to the
 * main thread get delivered. signIn writes the preferences from which a signed-in user is read.
 */
package com.app.lizhilives;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.lizhilives.activity.FaTeiActivity;

import backend.BackendServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test side of the backend stand-in: starts it once per run and waits for its answers.
 */
public final class Backend {

    /**
     * Starts the backend stand-in on a free port, unless lizhi.server already names one, and clears
     * the static post flag that an earlier test's post or edit left set.
     */
    public static void start() throws IOException {
        FaTeiActivity.fatie = false;
        if (System.getProperty("lizhi.server") == null) {
            // Port 0 lets the system choose a free port. Setting the property only the first time
            // keeps all tests on one server, so posts and favourites persist between them.
            System.setProperty("lizhi.server", BackendServer.start(0).url());
        }
    }

    /** Idles the main looper until done holds, for ten seconds at most; returns done's last answer. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        return idleUntil(done, 10000);
    }

    public static boolean idleUntil(BooleanSupplier done, int millis) throws InterruptedException {
        // millis / 20 rounds down: 10000 gives 500 rounds and 1000 gives 50. The condition is
        // checked before each round, so a condition that already holds stops at once.
        for (int i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so work done in the last round still counts; false
        // means time ran out.
        return done.getAsBoolean();
    }

    /** Saves a signed-in user where the UserInfo stand-in reads it; null signs out. */
    public static void signIn(String userid) {
        // Mode 0 is MODE_PRIVATE. putString with null removes a key, which reads as signed out,
        // and commit writes at once, so the next screen sees the user.
        RuntimeEnvironment.getApplication().getSharedPreferences("lizhilives", 0).edit()
                .putString("userid", userid).putString("username", "user" + userid).putString("rnd", "r" + userid)
                .commit();
    }
}

/*
 * Test support: a server started lazily, the launch intent a host app would build, and a wait loop
 * that pumps the main looper. After the first call, every caller in the JVM gets the same server,
 * so all tests of a class share its state, such as the OTPs it records for each number.
 */
package com.prilalia.sdk;

import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * The stand-in server that the tests of one class share (each test class runs in a JVM of its
 * own: Constants builds its URLs once, from the first base URL it sees), and the extras that a
 * host app passes when it starts the SDK's screens.
 */
public final class StandIn {

    /**
     * The party identifier put in every host intent. The tests also log in with it and read OTPs
     * for it.
     */
    public static final String MOBILE = "9999999999";

    private static StandInServer server;

    private StandIn() {
    }

    /**
     * synchronized so that two threads racing on the first call cannot each start a server.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                // Rethrown unchecked so callers need no throws clause; the error fails whichever
                // test first asked for the server.
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** The intent a host app builds to start a screen, with its credentials and the stand-in's URL. */
    public static Intent hostIntent(Context context, Class<?> screen, String consentId, String consentStatus) {
        return new Intent(context, screen)
                .putExtra("ORGANISATION_ID", "org-1")
                .putExtra("CLIENT_ID", "client-1")
                .putExtra("CLIENT_SECRET", "secret-1")
                .putExtra("BASE_URL", server().baseUrl())
                .putExtra("party_identifier", MOBILE)
                .putExtra("consent_id", consentId)
                .putExtra("consent_status", consentStatus);
    }

    /**
     * Runs the main looper until the condition holds (the SDK answers on background threads and
     * posts back to the main thread); fails after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is fixed before the first pass. A condition that already holds returns on
        // the first pass without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the check runs the callbacks that background replies have posted, so
            // their results are visible to the condition.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short pause between passes gives the background threads time to finish without
                // spinning the CPU.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}

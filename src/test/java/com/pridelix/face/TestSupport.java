package com.pridelix.face;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the server stand-in on a free port, and waiting for replies on the main looper. */
public final class TestSupport {
    private static ApiServer server;

    private TestSupport() {
    }

    /** The one server of this JVM (class loader); points the app's API host at it. */
    public static synchronized ApiServer server() {
        if (server == null) server = ApiServer.start(0);
        System.setProperty("face.api.host", server.baseUrl());
        return server;
    }

    /** Runs the main looper until cond holds; fails after about 10 s. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }
}

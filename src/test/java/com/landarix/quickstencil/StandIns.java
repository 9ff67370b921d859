package com.landarix.quickstencil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import standin.server.ApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stand-ins that tests talk to: one server per test run, on the port the manifest's API_HOST names. */
public final class StandIns {
    public static final int API_PORT = 18090;
    private static ApiServer api;

    public static synchronized ApiServer api() throws IOException {
        if (api == null) {
            api = ApiServer.start(API_PORT);
        }
        return api;
    }

    /** Runs the main looper until the condition holds, as a device would while replies come in. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

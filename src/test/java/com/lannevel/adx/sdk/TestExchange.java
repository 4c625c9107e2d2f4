package com.lannevel.adx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;

import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/** The ad exchange manager started against the local back end; waits for answers on the main looper. */
public final class TestExchange {
    private TestExchange() {
    }

    public static LiquidAdManagerImpl start(Application app) throws Exception {
        LocalBackend.start();
        LiquidAdManagerImpl adx = LiquidAdManagerImpl.getInstance();
        adx.adConfig = null;
        AdTool.getAdTool().init(app, adx, false);
        return adx;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("no answer in time");
    }
}

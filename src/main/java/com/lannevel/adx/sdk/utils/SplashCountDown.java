package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

/** The countdown of a splash ad. */
public abstract class SplashCountDown extends CountDownTimer {
    public SplashCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

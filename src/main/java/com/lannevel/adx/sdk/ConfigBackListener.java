package com.lannevel.adx.sdk;

/** Told when the exchange config upload ends. */
public interface ConfigBackListener {
}

package com.lannevel.adx.sdk;

/** Told when a network's SDK init has ended. */
public interface UnionCustomController {
    void onInitEnd(String source);
}

package com.lannevel.adx.sdk;

/** Follows the download an exchange ad starts. */
public interface LiquidAdDownloadListener {
}

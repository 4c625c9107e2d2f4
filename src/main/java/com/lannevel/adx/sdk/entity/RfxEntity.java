package com.lannevel.adx.sdk.entity;

/** The exchange's refresh settings (config "rfx"). */
public class RfxEntity {
}

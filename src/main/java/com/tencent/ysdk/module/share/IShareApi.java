package com.tencent.ysdk.module.share;

import app.share.ShareBackend;

/**
 * The share API the game calls: the share back end's operations.
 */
public interface IShareApi extends ShareBackend {
}

package com.tencent.ysdk.module.share.impl;

/**
 * The game's own screen capture for sharing.
 */
public interface IScreenImageCapturer {
}

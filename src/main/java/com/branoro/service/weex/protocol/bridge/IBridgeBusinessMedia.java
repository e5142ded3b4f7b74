package com.branoro.service.weex.protocol.bridge;

/**
 * 注释说明: Weex 媒体播放
 */
public interface IBridgeBusinessMedia {
}

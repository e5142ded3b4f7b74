/*
 * Mutable holder of an 8-bit grayscale image, one byte per pixel row by row, plus the crop
 * rectangle that decoding reads.
 */
package com.branoro.brcode.okbar;

/**
 * 一帧灰度图（相机预览的 Y 平面，或由图片换算而来），以及要识别的裁剪区域
 */
public class Frame {
    public byte[] bytes;
    public int width;
    public int height;
    /**
     * The crop origin and size are pixels and must lie inside width by height.
     */
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;

    public Frame(byte[] bytes, int width, int height, int cropX, int cropY, int cropWidth, int cropHeight) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }
}

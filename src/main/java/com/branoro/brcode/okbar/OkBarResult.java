/*
 * Decoded text plus its kind. QrCode stands for every two-dimensional format, as MLocalDecoder
 * assigns it.
 */
package com.branoro.brcode.okbar;

/**
 * 一次识别的结果：码的内容和码的种类
 */
public class OkBarResult {

    public enum CodeType {
        QrCode,
        BarCode
    }

    public String info;
    public CodeType type;

    public OkBarResult(String info, CodeType type) {
        this.info = info;
        this.type = type;
    }
}

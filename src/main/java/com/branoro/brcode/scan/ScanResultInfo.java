/*
 * Mutable scan result with its own CodeType enum, separate from OkBarResult's; toString quotes the
 * code and names the type.
 */
package com.branoro.brcode.scan;

/**
 * 扫描结果：码的内容和种类
 */
public class ScanResultInfo {

    public enum CodeType {
        QrCode,
        BarCode
    }

    public String code;
    public CodeType type;

    @Override
    public String toString() {
        return "ScanResultInfo{code='" + code + "', type=" + type + "}";
    }
}

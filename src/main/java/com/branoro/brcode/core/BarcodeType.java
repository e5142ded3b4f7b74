/*
 * Which code families a scan should recognise: linear, two-dimensional, or both.
 */
package com.branoro.brcode.core;

/**
 * 可识别的码类型：一维码（条形码）、二维码或全部
 */
public enum BarcodeType {
    ONE_DIMENSION,
    TWO_DIMENSION,
    ALL
}

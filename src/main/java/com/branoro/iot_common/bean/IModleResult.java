/*
 * Result codes NONE (-1, failure or unset) and OK (0), which implementers use unqualified.
 */
package com.branoro.iot_common.bean;

public interface IModleResult {
    int NONE = -1;
    int OK = 0;
}

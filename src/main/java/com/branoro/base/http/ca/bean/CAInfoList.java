/*
 * Wraps the CA files that the MAS CA list call returns.
 */
package com.branoro.base.http.ca.bean;

import java.util.List;

public class CAInfoList {
    public List<CAInfo> list;
}

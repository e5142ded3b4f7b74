package com.branoro.base.common.bean;

import java.util.List;

/**
 * The firmware update check's answer: one entry per appliance asked for.
 */
public class OtaListBean {
    private List<OtaBean> list;

    public List<OtaBean> getList() {
        return list;
    }
}

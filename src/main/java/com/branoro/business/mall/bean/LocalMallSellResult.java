/*
 * Paged hot-sell response holding its entries together with total and page-size counters, an error
 * code and a message.
 */
package com.branoro.business.mall.bean;

import java.util.List;

public class LocalMallSellResult {

    public int total;
    public int perSize;
    public ResultBean result;
    public String errorCode;
    public String message;

    public static class ResultBean {
        public List<LocalMallSellBean> hotsell;
    }

    /**
     * Treats pageNum as zero-based: with total 25, perSize 10 and page 1, 25 > 20, so more data
     * remains.
     */
    public boolean isMoreData(int pageNum) {
        return total > perSize * (pageNum + 1);
    }
}

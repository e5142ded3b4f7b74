/*
 * Public-field model of one hot-sell entry, with every value, including price and sort, kept as
 * text.
 */
package com.branoro.business.mall.bean;

public class LocalMallSellBean {

    public String id;
    public String status;
    public String price;
    public String summary;
    public String created_time;
    public String link;
    public String img;
    public String title;
    public String type;
    public String skuid;
    public String sort;

}

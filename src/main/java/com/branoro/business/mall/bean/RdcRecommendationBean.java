/*
 * Public-field model of one recommended good, whose toString prints all five fields in quotes.
 */
package com.branoro.business.mall.bean;

public class RdcRecommendationBean {

    public String id;
    public String title;
    public String link;
    public String thumb;
    public String price;

    @Override
    public String toString() {
        return "RdcRecommendationBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", thumb='" + thumb + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}

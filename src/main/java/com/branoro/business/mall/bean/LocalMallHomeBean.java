/*
 * Public-field model of a mall home response: paging counters, an error code and message, and a
 * result holding a top banner plus lists of koubei, banner and board entries. Koubei and banner
 * entries order themselves by their sort text, while board entries carry a sort field but are not
 * Comparable.
 */
package com.branoro.business.mall.bean;

import android.text.TextUtils;

import java.util.List;

public class LocalMallHomeBean {

    public int total;
    public int perSize;
    public ResultBean result;
    public String errorCode;
    public String message;


    public static class ResultBean {
        public TopbannerBean topbanner;
        public List<KoubeiBean> koubei;
        public List<BannerBean> banner;
        public List<BoardBean> board;

    }

    public static class TopbannerBean {
        public String type;
        public String cart_link;
        public String search_link;
        public String profile_link;

    }

    public static class KoubeiBean implements Comparable<KoubeiBean> {

        public String id;
        public String img;
        public String link;
        public String price;
        public String sort;
        public String summary;
        public String title;
        public String type;

        @Override
        public int compareTo(KoubeiBean bean) {
            // An entry with an empty sort is placed before any other entry, even another empty
            // one. Otherwise the comparison is on text, so "10" sorts before "9".
            if (TextUtils.isEmpty(this.sort)) {
                return -1;
            }
            return this.sort.compareTo(bean.sort);
        }
    }

    public static class BannerBean implements Comparable<BannerBean> {
        public String id;
        public String img;
        public String link;
        public String sort;
        public String title;
        public String type;

        @Override
        public int compareTo(BannerBean bean) {
            // Uses the same rule as KoubeiBean: an empty sort comes first, and other values are
            // compared as text.
            if (TextUtils.isEmpty(this.sort)) {
                return -1;
            }
            return this.sort.compareTo(bean.sort);
        }
    }

    public static class BoardBean {

        public String id;
        public String title;
        public String img;
        public String link;
        public String type;
        public String sort;

    }
}

/*
 * Holds an error code, a message and a list of data entries, each describing a product with main
 * and secondary mode images and summaries. Every field starts at -1 or null, so fields that were
 * never filled can be told apart from filled ones.
 */
package com.branoro.iot_common.bean;

import android.text.TextUtils;

import java.util.List;

public class BindCaptureGuideBean {
    public int errorCode = -1;
    public String msg = null;
    public List<data> data = null;

    /**
     * This lower-case nested class shares its name with the outer data field; write
     * BindCaptureGuideBean.data where the type is meant.
     */
    public static class data {
        public int id = -1;
        public int uid = -1;
        public String category = null;
        public String code = null;
        public String mode = null;
        public String main_mode_img = null;
        public String main_mode_summary = null;
        public String secondary_mode_img = null;
        public String secondary_mode_summary = null;
        public String product_id = null;
        public String name = null;
        public String product_img = null;
        public String type = null;
        public String tpl_id = null;

        public String getCode() {
            // Never returns null or empty: a missing code yields the fixed eight-character string,
            // while toString still prints the raw field.
            return TextUtils.isEmpty(code) ? "xxxxxxxx" : code;
        }

        @Override
        public String toString() {
            return "data{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", category='" + category + '\'' +
                    ", code='" + code + '\'' +
                    ", mode='" + mode + '\'' +
                    ", main_mode_img='" + main_mode_img + '\'' +
                    ", main_mode_summary='" + main_mode_summary + '\'' +
                    ", secondary_mode_img='" + secondary_mode_img + '\'' +
                    ", secondary_mode_summary='" + secondary_mode_summary + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", name='" + name + '\'' +
                    ", product_img='" + product_img + '\'' +
                    ", type='" + type + '\'' +
                    ", tpl_id='" + tpl_id + '\'' +
                    '}';
        }
    }
}

/*
 * Has getters only and nothing here assigns the fields, so each level may be null and callers
 * should check data and userinfo before reading mobile.
 */
package com.branoro.update.bean;

/**
 * The answer of the mall's user-info request: {"data":{"userinfo":{"mobile":"..."}}}.
 */
public class UserInfoBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Userinfo userinfo;

        public Userinfo getUserinfo() {
            return userinfo;
        }
    }

    public static class Userinfo {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}

/*
 * Holds the WeChat login answer. The outer object has the flag and the message. DataBean has the
 * bindType that picks the branch, the openId for phone binding, and the token, garden id, phone,
 * child and bind count of a login.
 */
package com.elvovo.project.beans;

/**
 * Answer of WxLogin. bindType 1 means the WeChat account has no phone yet (openId goes to
 * BandPhoneAct).
 */
public class WXLoginBean {

    private boolean success;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, so a missing bindType reads as 0, which is distinct from the case of 1.
         */
        private int bindType;
        private String openId;
        private String token;
        private String gardenId;
        private String phone;
        /**
         * Boxed like the one-key and SMS login answers, so null can mark that no child is bound.
         */
        private Integer studentId;
        private int bindNumber;

        public int getBindType() {
            return bindType;
        }

        public String getOpenId() {
            return openId;
        }

        public String getToken() {
            return token;
        }

        public String getGardenId() {
            return gardenId;
        }

        public String getPhone() {
            return phone;
        }

        public Integer getStudentId() {
            return studentId;
        }

        public int getBindNumber() {
            return bindNumber;
        }
    }
}

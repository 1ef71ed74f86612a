package com.elvovo.project.beans;

/**
 * Answer of SmsLogin. studentId is null while no child is bound; bindNumber 0 means the account is
 * complete.
 */
public class SmsLoginBean {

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

        private String token;
        private String gardenId;
        private Integer studentId;
        private int bindNumber;

        public String getToken() {
            return token;
        }

        public String getGardenId() {
            return gardenId;
        }

        public Integer getStudentId() {
            return studentId;
        }

        public int getBindNumber() {
            return bindNumber;
        }
    }
}

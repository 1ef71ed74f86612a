package com.elvovo.project.beans;

/**
 * Answer of BandPhone. studentId is null while no child is bound to the phone.
 */
public class BandPhoneBean {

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
        private Integer studentId;

        public String getToken() {
            return token;
        }

        public Integer getStudentId() {
            return studentId;
        }
    }
}

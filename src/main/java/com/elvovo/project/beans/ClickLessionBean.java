/*
 * Holds the lesson-click answer: a success flag, a message, and data whose status string and
 * status message decide the outcome, with extraParam and title carried for the refused case.
 */
package com.elvovo.project.beans;

/**
 * Answer of ClickLession: whether the lesson may open, with the message and page to show when not.
 */
public class ClickLessionBean {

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
         * A string status code, so it is compared as text and keeps any leading zeros.
         */
        private String courseDetailStatus;
        private String courseDetailStatusMsg;
        private String extraParam;
        private String title;

        public String getCourseDetailStatus() {
            return courseDetailStatus;
        }

        public String getCourseDetailStatusMsg() {
            return courseDetailStatusMsg;
        }

        public String getExtraParam() {
            return extraParam;
        }

        public String getTitle() {
            return title;
        }
    }
}

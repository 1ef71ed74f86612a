/*
 * Holds the list of children whose profiles are incomplete. Each DataBean gives one child's id,
 * name, number, birth day, gender, logo and garden id, for the caller to show or fill in.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of UnfinishedList: the children whose profile is not complete yet.
 */
public class UnfinishedListBean {

    private boolean success;
    private String msg;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, unlike the boxed studentId in the login answers, so it reads as 0 rather than
         * null when absent.
         */
        private int studentId;
        private String studentName;
        private String studentNo;
        /**
         * A String, not a parsed date.
         */
        private String birthDay;
        private int gender;
        private String logo;
        private String gardenId;

        public int getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public int getGender() {
            return gender;
        }

        public String getLogo() {
            return logo;
        }

        public String getGardenId() {
            return gardenId;
        }
    }
}

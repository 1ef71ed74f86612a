/*
 * Holds the bound-children answer. The one exception to read-only access is status, which has a
 * setter so the screen can mark the picked row on the same objects it got back. The data list and
 * every other field of a child are read as received.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of GetBindStudentList: the children bound to the account. status marks the row picked on
 * screen.
 */
public class BandStudentListBean {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int studentId;
        private String studentName;
        private String studentNo;
        private String birthDay;
        private String logo;
        private String gardenId;
        private String gardenName;
        private int logoStatus;
        private int status;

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

        public String getLogo() {
            return logo;
        }

        public String getGardenId() {
            return gardenId;
        }

        public String getGardenName() {
            return gardenName;
        }

        public int getLogoStatus() {
            return logoStatus;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only mutator here. It changes this object in place, so any list holding it sees the
         * new mark, and nothing here clears the marks on other rows.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}

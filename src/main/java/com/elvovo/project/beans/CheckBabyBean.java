/*
 * Holds the lookup answer: a success flag, a message, and data with the child's garden id,
 * birthday, gender and logo. The birthday stays a raw string and the gender a raw int, so no
 * format or range is checked here.
 */
package com.elvovo.project.beans;

/**
 * Answer of TestBindStudent: the child found by phone, name and number.
 */
public class CheckBabyBean {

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

        private String gardenId;
        private String birthDay;
        private int gender;
        private String logo;

        public String getGardenId() {
            return gardenId;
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
    }
}

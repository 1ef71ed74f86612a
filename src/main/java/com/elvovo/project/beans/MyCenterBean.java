/*
 * Holds data giving the child's name, number, logo, gender, age, birthday, garden, member flag and
 * four int counts. Every field is filled only from the answer; absent ints read 0 and absent
 * strings null.
 */
package com.elvovo.project.beans;

/**
 * Answer of MyCenter: the child's profile and counts.
 */
public class MyCenterBean {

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

        private String studentName;
        private String studentNo;
        private String logo;
        /**
         * gender comes twice, as an int code and as ready text in genderString; nothing here keeps
         * the two in step.
         */
        private int gender;
        private String genderString;
        /**
         * age is sent as its own int beside birthDay, and this class does not work one out from
         * the other.
         */
        private int age;
        private String birthDay;
        /**
         * An int here, while the lookup and bound-children answers send gardenId as a String.
         */
        private int gardenId;
        private boolean memberStatus;
        private int finishJobNum;
        private int voiceWorkNum;
        private int studyTime;
        private int starsNum;

        public String getStudentName() {
            return studentName;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public String getLogo() {
            return logo;
        }

        public int getGender() {
            return gender;
        }

        public String getGenderString() {
            return genderString;
        }

        public int getAge() {
            return age;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public int getGardenId() {
            return gardenId;
        }

        public boolean isMemberStatus() {
            return memberStatus;
        }

        public int getFinishJobNum() {
            return finishJobNum;
        }

        public int getVoiceWorkNum() {
            return voiceWorkNum;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public int getStarsNum() {
            return starsNum;
        }
    }
}

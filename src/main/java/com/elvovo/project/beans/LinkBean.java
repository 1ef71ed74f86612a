/*
 * Holds one lesson as a tree. Data carries header fields, progress, a test flag, a report address
 * and a base course id, then a list of steps, each with its own lock flag, done flag and launch
 * address.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of getLinkList: one lesson of a plan course and its steps.
 */
public class LinkBean {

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
         * courseType is a String code, and nothing here limits its values.
         */
        private String courseType;
        private String topLogo;
        private String courseDetailName;
        private int studySpeed;
        /**
         * Reads false both when the test is not done and when the answer omits the field.
         */
        private boolean finishTestStatus;
        private String reportCallUrl;
        private int basicCourseId;
        private List<CourseLinkListBean> courseLinkList;

        public String getCourseType() {
            return courseType;
        }

        public String getTopLogo() {
            return topLogo;
        }

        public String getCourseDetailName() {
            return courseDetailName;
        }

        public int getStudySpeed() {
            return studySpeed;
        }

        public boolean isFinishTestStatus() {
            return finishTestStatus;
        }

        public String getReportCallUrl() {
            return reportCallUrl;
        }

        public int getBasicCourseId() {
            return basicCourseId;
        }

        /**
         * Returns the stored list or null; no empty list is made here.
         */
        public List<CourseLinkListBean> getCourseLinkList() {
            return courseLinkList;
        }

        public static class CourseLinkListBean {

            private String logo;
            private String linkName;
            private String linkDescription;
            /**
             * unLockStatus and finished are separate booleans, so a step can be unlocked but not
             * finished; both read false when absent.
             */
            private boolean unLockStatus;
            private boolean finished;
            /**
             * Each step carries its own launch address, apart from the lesson-wide reportCallUrl.
             */
            private String basicCocosCallUrl;

            public String getLogo() {
                return logo;
            }

            public String getLinkName() {
                return linkName;
            }

            public String getLinkDescription() {
                return linkDescription;
            }

            public boolean isUnLockStatus() {
                return unLockStatus;
            }

            public boolean isFinished() {
                return finished;
            }

            public String getBasicCocosCallUrl() {
                return basicCocosCallUrl;
            }
        }
    }
}

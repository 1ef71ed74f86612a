/*
 * Holds the course tab list: a flag, a message and one DataBean per tab with its course id, name,
 * learning status and learning day value.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of GetLessionTitleList: the courses shown as tabs. learningCourseDay is null when there
 * is no end date.
 */
public class TraintitleBean {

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
         * An int here, while PlanBean and StudyCatalogBean keep course ids as strings.
         */
        private int courseId;
        private String courseName;
        private boolean learningCourseStatus;
        /**
         * Boxed Integer, so null stays distinct from 0.
         */
        private Integer learningCourseDay;

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public boolean isLearningCourseStatus() {
            return learningCourseStatus;
        }

        public Integer getLearningCourseDay() {
            return learningCourseDay;
        }
    }
}

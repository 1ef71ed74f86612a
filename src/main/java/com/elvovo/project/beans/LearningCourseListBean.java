/*
 * Holds data as a list of courses, each with a string id, a name and a boolean sign flag. A sign
 * that is absent reads false, the same as a day whose check-in is not done.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of GROW_LearningCourseList: the courses to pick from; sign tells whether today's check-in
 * is done.
 */
public class LearningCourseListBean {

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

        private String courseId;
        private String courseName;
        private boolean sign;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public boolean isSign() {
            return sign;
        }
    }
}

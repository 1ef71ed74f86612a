/*
 * Holds an answer whose data is a list with one entry per class, each giving the class name, the
 * teacher's name and an int student count. An absent list reads as null, not as an empty list, so
 * callers must check before iterating.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of ClassList: the classes of the child.
 */
public class ClassListBean {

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

        private String className;
        private int studentNum;
        private String teacherName;

        public String getClassName() {
            return className;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}

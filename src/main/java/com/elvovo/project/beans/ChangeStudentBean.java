/*
 * Holds the answer as a success flag, a message and data with one int id. The id reads 0 if the
 * answer lacks it, and getData returns null when data itself is absent.
 */
package com.elvovo.project.beans;

/**
 * Answer of ChangeBindStudentList: the child now selected.
 */
public class ChangeStudentBean {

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

        private int studentId;

        public int getStudentId() {
            return studentId;
        }
    }
}

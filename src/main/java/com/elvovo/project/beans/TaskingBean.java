/*
 * Holds the open-task answer: a success flag and a flat list of DataBean rows, one per task. Each
 * row carries the teacher and publish details, the course names, the task type and status, two ids
 * and a day count until expiry.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of getWillTaskList: the open tasks.
 */
public class TaskingBean {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Same row fields as TaskFinishBean's MyTaskListBean plus expireDay. The two classes share no
     * type, so an edit to one row class does not carry over to the other.
     */
    public static class DataBean {

        private String teacherLogo;
        private String teacherName;
        private String publishDate;
        private String logo;
        private String courseUnitName;
        private String courseDetailName;
        /**
         * An int, so a missing value reads as 0 and cannot be told apart from zero days.
         */
        private int expireDay;
        private int taskType;
        private String taskTypeName;
        private int taskFinishStatus;
        private int platformTaskId;
        private int taskId;

        public String getTeacherLogo() {
            return teacherLogo;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getLogo() {
            return logo;
        }

        public String getCourseUnitName() {
            return courseUnitName;
        }

        public String getCourseDetailName() {
            return courseDetailName;
        }

        public int getExpireDay() {
            return expireDay;
        }

        public int getTaskType() {
            return taskType;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }

        public int getTaskFinishStatus() {
            return taskFinishStatus;
        }

        public int getPlatformTaskId() {
            return platformTaskId;
        }

        public int getTaskId() {
            return taskId;
        }
    }
}

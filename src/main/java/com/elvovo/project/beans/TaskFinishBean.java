/*
 * Holds the finished-task answer as groups. Each DataBean is one class with its name, its task
 * count and a list of MyTaskListBean rows. show is the only value with a setter, so screen code
 * can change it on the group object in place, without a new request.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of endTaskList: the finished tasks grouped by class. show is only set on screen.
 */
public class TaskFinishBean {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String className;
        /**
         * Stored as given and not counted from myTaskList here, so nothing keeps the two in step.
         */
        private int taskNum;
        /**
         * false unless the answer or setShow sets it, since the field has no initializer.
         */
        private boolean show;
        private List<MyTaskListBean> myTaskList;

        public String getClassName() {
            return className;
        }

        public int getTaskNum() {
            return taskNum;
        }

        public boolean isShow() {
            return show;
        }

        /**
         * Changes this group object directly, so any holder of the same reference sees the new
         * value.
         */
        public void setShow(boolean show) {
            this.show = show;
        }

        public List<MyTaskListBean> getMyTaskList() {
            return myTaskList;
        }

        /**
         * Same row shape as TaskingBean.DataBean except that it has no expireDay. The two classes
         * are separate types, so a change to one does not reach the other.
         */
        public static class MyTaskListBean {

            private String teacherLogo;
            private String teacherName;
            private String publishDate;
            private String logo;
            private String courseUnitName;
            private String courseDetailName;
            private int taskType;
            private String taskTypeName;
            private int taskFinishStatus;
            /**
             * platformTaskId and taskId are two separate int ids, and each row carries both.
             */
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
}

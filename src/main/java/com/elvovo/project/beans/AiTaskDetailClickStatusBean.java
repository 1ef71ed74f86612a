/*
 * Holds the task-click answer: a success flag, a message and a data object whose fields tell the
 * screen what to do after a task is tapped. No code in these classes assigns the fields, so a
 * value absent from the answer stays at the Java default of false, 0 or null.
 */
package com.elvovo.project.beans;

/**
 * Answer of myAiTaskDetailClickStatus. taskDetailStatus "01"/"02" ask to open the content, "03"
 * opens the task, "04" shows taskDetailStatusMsg.
 */
public class AiTaskDetailClickStatusBean {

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
         * Kept as a String, so the codes keep their leading zero; "01" and "1" are different
         * values.
         */
        private String taskDetailStatus;
        private String taskDetailStatusMsg;
        private String courseName;
        private String cocosFlag;
        private String unitNo;
        /**
         * Both flags are plain ints, so a missing value reads as 0.
         */
        private int showRejectFlag;
        private int rejectFlag;
        private int taskId;
        private String extraParam;
        private String title;

        public String getTaskDetailStatus() {
            return taskDetailStatus;
        }

        public String getTaskDetailStatusMsg() {
            return taskDetailStatusMsg;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCocosFlag() {
            return cocosFlag;
        }

        public String getUnitNo() {
            return unitNo;
        }

        public int getShowRejectFlag() {
            return showRejectFlag;
        }

        public int getRejectFlag() {
            return rejectFlag;
        }

        public int getTaskId() {
            return taskId;
        }

        public String getExtraParam() {
            return extraParam;
        }

        public String getTitle() {
            return title;
        }
    }
}

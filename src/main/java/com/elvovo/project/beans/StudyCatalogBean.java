/*
 * Holds a plan course's catalog as two nested levels. The first is a list of units, each with a
 * unitNo. Each unit holds a list of lesson rows with the ids, status and count values for that
 * lesson.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of getStudyCatalog: the units of a plan course and their lessons.
 */
public class StudyCatalogBean {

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

        private String unitNo;
        /**
         * Each unit owns its own lesson list. The list can be null if the answer leaves it out.
         */
        private List<StudentGrowthMenuLessonInfoVOListBean> studentGrowthMenuLessonInfoVOList;

        public String getUnitNo() {
            return unitNo;
        }

        public List<StudentGrowthMenuLessonInfoVOListBean> getStudentGrowthMenuLessonInfoVOList() {
            return studentGrowthMenuLessonInfoVOList;
        }

        public static class StudentGrowthMenuLessonInfoVOListBean {

            private String courseId;
            private String basicCourseId;
            /**
             * Kept as a plain string and not interpreted anywhere in this class.
             */
            private String cocosTag;
            private String courseNo;
            private String courseDetailName;
            /**
             * unLockStatus, flowerNum and expired are ints. Java leaves unset int fields at 0, so
             * a missing value reads as 0 and cannot be told apart from a real 0.
             */
            private int unLockStatus;
            private int flowerNum;
            private int expired;

            public String getCourseId() {
                return courseId;
            }

            public String getBasicCourseId() {
                return basicCourseId;
            }

            public String getCocosTag() {
                return cocosTag;
            }

            public String getCourseNo() {
                return courseNo;
            }

            public String getCourseDetailName() {
                return courseDetailName;
            }

            public int getUnLockStatus() {
                return unLockStatus;
            }

            public int getFlowerNum() {
                return flowerNum;
            }

            public int getExpired() {
                return expired;
            }
        }
    }
}

/*
 * Holds the plan course list. The outer class carries the flag and the list. Only DataBean
 * implements Serializable, which is what lets a single item be put into an Intent extra.
 */
package com.elvovo.project.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetPlanList: the plan courses. An item is passed on to StudyCatalogAct as the
 * Serializable extra "bean".
 */
public class PlanBean {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String or an int, so default Java serialization needs no further
     * Serializable types here.
     */
    public static class DataBean implements Serializable {

        private String courseId;
        private String courseName;
        private String logo;
        /**
         * expired is a String here, while lessons in StudyCatalogBean carry expired as an int.
         */
        private String expired;
        private String courseOpenTime;
        private String courseType;
        private String courseTypeName;
        private int live;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getLogo() {
            return logo;
        }

        public String getExpired() {
            return expired;
        }

        public String getCourseOpenTime() {
            return courseOpenTime;
        }

        public String getCourseType() {
            return courseType;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public int getLive() {
            return live;
        }
    }
}

/*
 * Holds the star ranking answer. DataBean gives the child's own star counts for the week, the
 * month and in total. It also holds two ranking lists whose rows share one shape, because the
 * month row type only extends the week row type.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of GetXingList: the child's stars and the week and month ranks.
 */
public class StarBangBean {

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
         * The three counts are ints, while each ranking row's star sum is a String.
         */
        private int weekStarsNum;
        private int monthStarsNum;
        private int starsNum;
        /**
         * Both lists stay null if the answer leaves them out, so check them before iterating.
         */
        private List<WeekStarsRankListBean> weekStarsRankList;
        private List<MonthStarsRankListBean> monthStarsRankList;

        public int getWeekStarsNum() {
            return weekStarsNum;
        }

        public int getMonthStarsNum() {
            return monthStarsNum;
        }

        public int getStarsNum() {
            return starsNum;
        }

        public List<WeekStarsRankListBean> getWeekStarsRankList() {
            return weekStarsRankList;
        }

        public List<MonthStarsRankListBean> getMonthStarsRankList() {
            return monthStarsRankList;
        }

        public static class WeekStarsRankListBean {

            private int studentId;
            private String studentName;
            private String logo;
            /**
             * A String rather than a number, so ordering or adding rows by it needs parsing. Rows
             * keep the order in which the list holds them.
             */
            private String studentStarsSum;

            public int getStudentId() {
                return studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getLogo() {
                return logo;
            }

            public String getStudentStarsSum() {
                return studentStarsSum;
            }
        }

        /** The month ranking rows have the week rows' shape. */
        public static class MonthStarsRankListBean extends WeekStarsRankListBean {
        }
    }
}

/*
 * Holds one course's lessons as a tree. Data holds a status flag, two locate ids and a list of
 * units, and each unit holds its own id, labels and a list of lessons. Both locate ids are ints,
 * the same type as a unit's nodeId and a lesson's id.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of GetLessionList: the units of one course, and the unit (locateNodeId) and lesson
 * (locateNodeDetailId) to scroll to.
 */
public class LessionListBean {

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

        private boolean learningCourseStatus;
        /**
         * Ints, so 0 is what they read when absent; a real id of 0 can't be told apart from none.
         */
        private int locateNodeId;
        private int locateNodeDetailId;
        private List<UnitCourseListBean> unitCourseList;

        public boolean isLearningCourseStatus() {
            return learningCourseStatus;
        }

        public int getLocateNodeId() {
            return locateNodeId;
        }

        public int getLocateNodeDetailId() {
            return locateNodeDetailId;
        }

        public List<UnitCourseListBean> getUnitCourseList() {
            return unitCourseList;
        }

        public static class UnitCourseListBean {

            private int nodeId;
            /**
             * The unit number is a String, while the unit id nodeId is an int.
             */
            private String unitNo;
            private String nodesName;
            private String nodeSubject;
            private List<NodeDetailListBean> nodeDetailList;

            public int getNodeId() {
                return nodeId;
            }

            public String getUnitNo() {
                return unitNo;
            }

            public String getNodesName() {
                return nodesName;
            }

            public String getNodeSubject() {
                return nodeSubject;
            }

            public List<NodeDetailListBean> getNodeDetailList() {
                return nodeDetailList;
            }

            /**
             * One lesson. It carries a boolean finishCourseStatus and a separate int status, so
             * whether it is done and its status code come apart.
             */
            public static class NodeDetailListBean {

                private int id;
                private String logo;
                private String basicCourseName;
                private boolean finishCourseStatus;
                private int status;
                /**
                 * A String flag, the same form as cocosFlag in the task-click and home answers.
                 */
                private String cocosFlag;
                /**
                 * An int here, while the home answer sends its learning-speed values as strings.
                 */
                private int learningSpeed;

                public int getId() {
                    return id;
                }

                public String getLogo() {
                    return logo;
                }

                public String getBasicCourseName() {
                    return basicCourseName;
                }

                public boolean isFinishCourseStatus() {
                    return finishCourseStatus;
                }

                public int getStatus() {
                    return status;
                }

                public String getCocosFlag() {
                    return cocosFlag;
                }

                public int getLearningSpeed() {
                    return learningSpeed;
                }
            }
        }
    }
}

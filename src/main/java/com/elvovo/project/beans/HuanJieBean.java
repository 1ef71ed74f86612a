/*
 * Holds a response envelope with the same success, code, msg and data shape as GrowBean, but here
 * data is a single DataBean object rather than a group of lists. DataBean carries a record's ids,
 * names, order numbers, several URL strings, three boolean flags, a StudentCourseDetailStatusBean
 * and a list of CourseLinkListBean entries. StudentCourseDetailStatusBean is used at two levels,
 * once for the DataBean as a whole and once inside each CourseLinkListBean, so one piece of
 * status-handling code can serve both. Every class here only stores and returns references;
 * nothing is validated, copied or computed.
 */
package com.elvovo.project.beans;

import java.util.List;

public class HuanJieBean {

    /**
     * False until set, as in GrowBean, so a bean that was never filled cannot be told from an
     * explicit false.
     */
    private boolean success;
    private String code;
    private String msg;
    /**
     * Null until setData; everything beneath it, including courseLinkList and statusVO, is reached
     * through this one reference.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built with new HuanJieBean.DataBean() on its own and attached
     * later through setData.
     */
    public static class DataBean {
        /**
         * The four URL fields form two pairs, cocosCallUrl/cocosCallTestUrl and
         * basicCocosCallUrl/basicCocosCallTestUrl; each is an independent String and nothing here
         * chooses between them, so the one a caller reads may be null even when its partner is
         * set.
         */
        private String cocosCallUrl;
        private String basicCocosCallTestUrl;
        private String basicCocosCallUrl;
        /**
         * id, nodeId, nodeOrder, lessonType, basicCourseId and courseOrder are primitive ints that
         * read 0 when unset, so 0 cannot be told from a missing value.
         */
        private int id;
        private int nodeId;
        private String nodesName;
        private String nodeSubject;
        private int nodeOrder;
        private int lessonType;
        /**
         * An int here but a String in GrowBean's StudentGrowthMenuLessonInfoVOListBean, so
         * comparing the two needs a conversion such as String.valueOf on this side.
         */
        private int basicCourseId;
        private String basicCourseName;
        private String logo;
        private String cocosFlag;
        private int courseOrder;
        /**
         * versionNo and versionIsNew are declared as Object and hold whatever type the setter was
         * given; check with instanceof before casting, since a wrong cast throws
         * ClassCastException.
         */
        private Object versionNo;
        private Object versionIsNew;
        /**
         * A plain int with no range or allowed values enforced here.
         */
        private int status;
        /**
         * The three flags default to false, so a lockStatus of false also describes a bean that
         * was never filled.
         */
        private boolean finishTestStatus;
        private boolean finishStatus;
        private boolean lockStatus;
        /**
         * Same type as CourseLinkListBean.statusVO; it is null until setStatusVO is called, so
         * callers must check it before reading its strings.
         */
        private StudentCourseDetailStatusBean statusVO;
        /**
         * An int, while each link carries its own learningSpeedDesc string; nothing in these
         * classes derives one from the other.
         */
        private int learningSpeed;
        /**
         * Kept as a single String; these classes do not split it or match it against the linkNo
         * values in courseLinkList.
         */
        private String linkNoStr;
        private String cocosCallTestUrl;
        private String reportCallUrl;
        /**
         * Null until set; getCourseLinkList returns this same list, so sorting the result (for
         * example by linkOrder) changes the order stored in the bean.
         */
        private List<CourseLinkListBean> courseLinkList;

        public String getBasicCocosCallUrl() {
            return basicCocosCallUrl;
        }

        public void setBasicCocosCallUrl(String basicCocosCallUrl) {
            this.basicCocosCallUrl = basicCocosCallUrl;
        }

        public String getCocosCallUrl() {
            return cocosCallUrl;
        }

        public void setCocosCallUrl(String cocosCallUrl) {
            this.cocosCallUrl = cocosCallUrl;
        }

        public String getBasicCocosCallTestUrl() {
            return basicCocosCallTestUrl;
        }

        public void setBasicCocosCallTestUrl(String basicCocosCallTestUrl) {
            this.basicCocosCallTestUrl = basicCocosCallTestUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodesName() {
            return nodesName;
        }

        public void setNodesName(String nodesName) {
            this.nodesName = nodesName;
        }

        public String getNodeSubject() {
            return nodeSubject;
        }

        public void setNodeSubject(String nodeSubject) {
            this.nodeSubject = nodeSubject;
        }

        public int getNodeOrder() {
            return nodeOrder;
        }

        public void setNodeOrder(int nodeOrder) {
            this.nodeOrder = nodeOrder;
        }

        public int getLessonType() {
            return lessonType;
        }

        public void setLessonType(int lessonType) {
            this.lessonType = lessonType;
        }

        public int getBasicCourseId() {
            return basicCourseId;
        }

        public void setBasicCourseId(int basicCourseId) {
            this.basicCourseId = basicCourseId;
        }

        public String getBasicCourseName() {
            return basicCourseName;
        }

        public void setBasicCourseName(String basicCourseName) {
            this.basicCourseName = basicCourseName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCocosFlag() {
            return cocosFlag;
        }

        public void setCocosFlag(String cocosFlag) {
            this.cocosFlag = cocosFlag;
        }

        public int getCourseOrder() {
            return courseOrder;
        }

        public void setCourseOrder(int courseOrder) {
            this.courseOrder = courseOrder;
        }

        public Object getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(Object versionNo) {
            this.versionNo = versionNo;
        }

        public Object getVersionIsNew() {
            return versionIsNew;
        }

        public void setVersionIsNew(Object versionIsNew) {
            this.versionIsNew = versionIsNew;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isFinishTestStatus() {
            return finishTestStatus;
        }

        public void setFinishTestStatus(boolean finishTestStatus) {
            this.finishTestStatus = finishTestStatus;
        }

        public boolean isFinishStatus() {
            return finishStatus;
        }

        public void setFinishStatus(boolean finishStatus) {
            this.finishStatus = finishStatus;
        }

        public boolean isLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(boolean lockStatus) {
            this.lockStatus = lockStatus;
        }

        public int getLearningSpeed() {
            return learningSpeed;
        }

        public void setLearningSpeed(int learningSpeed) {
            this.learningSpeed = learningSpeed;
        }

        public String getLinkNoStr() {
            return linkNoStr;
        }

        public void setLinkNoStr(String linkNoStr) {
            this.linkNoStr = linkNoStr;
        }

        public String getCocosCallTestUrl() {
            return cocosCallTestUrl;
        }

        public void setCocosCallTestUrl(String cocosCallTestUrl) {
            this.cocosCallTestUrl = cocosCallTestUrl;
        }

        public String getReportCallUrl() {
            return reportCallUrl;
        }

        public void setReportCallUrl(String reportCallUrl) {
            this.reportCallUrl = reportCallUrl;
        }

        public List<CourseLinkListBean> getCourseLinkList() {
            return courseLinkList;
        }

        public void setCourseLinkList(List<CourseLinkListBean> courseLinkList) {
            this.courseLinkList = courseLinkList;
        }

        public void setStatusVO(StudentCourseDetailStatusBean statusVO) {
            this.statusVO = statusVO;
        }

        public StudentCourseDetailStatusBean getStatusVO() {
            return statusVO;
        }

        /**
         * One entry of courseLinkList; its finishStatus and lockStatus are stored apart from
         * DataBean's flags, and nothing keeps the two levels consistent.
         */
        public static class CourseLinkListBean {
            /**
             * id : 77
             * menuDetailId : 11
             * linkNo : KORN118-0001
             * basicLinkId : 0
             * basicLinkName : 热身
             * chineseName : 字母A在世界上各国的书写
             * linkType : 1
             * linkOrder : 1
             * finishStatus : false
             * lockStatus : false
             * statusVO : {"courseDetailStatus":"string","courseDetailStatusMsg":"string","extraParam":"string","title":"string"}
             * learningSpeedDesc : 普通
             */

            private String basicCocosCallUrl;
            private int id;
            private int menuDetailId;
            /**
             * linkNo is a String, while id, menuDetailId, basicLinkId, linkType and linkOrder are
             * ints that default to 0.
             */
            private String linkNo;
            private int basicLinkId;
            private String basicLinkName;
            private String chineseName;
            private int linkType;
            /**
             * Only stored: these classes never sort the list by linkOrder, so entries keep
             * whatever order the list was given in.
             */
            private int linkOrder;
            private String logo;
            private boolean finishStatus;
            private boolean lockStatus;
            /**
             * Shares its type with DataBean.statusVO and is null until set.
             */
            private StudentCourseDetailStatusBean statusVO;
            private String learningSpeedDesc;
            /**
             * basicCocosCallUrl, logo and cocosCallUrl are held in addition to the fields listed
             * in the comment above, and unlike DataBean this level has no matching test URL
             * fields.
             */
            private String cocosCallUrl;

            public boolean isLockStatus() {
                return lockStatus;
            }

            public void setLockStatus(boolean lockStatus) {
                this.lockStatus = lockStatus;
            }

            public void setStatusVO(StudentCourseDetailStatusBean statusVO) {
                this.statusVO = statusVO;
            }

            public StudentCourseDetailStatusBean getStatusVO() {
                return statusVO;
            }

            public String getBasicCocosCallUrl() {
                return basicCocosCallUrl;
            }

            public void setBasicCocosCallUrl(String basicCocosCallUrl) {
                this.basicCocosCallUrl = basicCocosCallUrl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMenuDetailId() {
                return menuDetailId;
            }

            public void setMenuDetailId(int menuDetailId) {
                this.menuDetailId = menuDetailId;
            }

            public String getLinkNo() {
                return linkNo;
            }

            public void setLinkNo(String linkNo) {
                this.linkNo = linkNo;
            }

            public int getBasicLinkId() {
                return basicLinkId;
            }

            public void setBasicLinkId(int basicLinkId) {
                this.basicLinkId = basicLinkId;
            }

            public String getBasicLinkName() {
                return basicLinkName;
            }

            public void setBasicLinkName(String basicLinkName) {
                this.basicLinkName = basicLinkName;
            }

            public String getChineseName() {
                return chineseName;
            }

            public void setChineseName(String chineseName) {
                this.chineseName = chineseName;
            }

            public int getLinkType() {
                return linkType;
            }

            public void setLinkType(int linkType) {
                this.linkType = linkType;
            }

            public int getLinkOrder() {
                return linkOrder;
            }

            public void setLinkOrder(int linkOrder) {
                this.linkOrder = linkOrder;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public boolean isFinishStatus() {
                return finishStatus;
            }

            public void setFinishStatus(boolean finishStatus) {
                this.finishStatus = finishStatus;
            }

            public String getLearningSpeedDesc() {
                return learningSpeedDesc;
            }

            public void setLearningSpeedDesc(String learningSpeedDesc) {
                this.learningSpeedDesc = learningSpeedDesc;
            }

            public String getCocosCallUrl() {
                return cocosCallUrl;
            }

            public void setCocosCallUrl(String cocosCallUrl) {
                this.cocosCallUrl = cocosCallUrl;
            }
        }

        /**
         * Four plain strings; courseDetailStatus is text rather than a number or enum, so
         * comparisons against it must use equals, not ==.
         */
        public static class StudentCourseDetailStatusBean {
            /**
             * courseDetailStatus : string
             * courseDetailStatusMsg : string
             * extraParam : string
             * title : string
             */

            private String courseDetailStatus;
            private String courseDetailStatusMsg;
            /**
             * An opaque String; no parsing or structure is applied to it here.
             */
            private String extraParam;
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getExtraParam() {
                return extraParam;
            }

            public void setExtraParam(String extraParam) {
                this.extraParam = extraParam;
            }

            public String getCourseDetailStatus() {
                return courseDetailStatus;
            }

            public void setCourseDetailStatus(String courseDetailStatus) {
                this.courseDetailStatus = courseDetailStatus;
            }

            public String getCourseDetailStatusMsg() {
                return courseDetailStatusMsg;
            }

            public void setCourseDetailStatusMsg(String courseDetailStatusMsg) {
                this.courseDetailStatusMsg = courseDetailStatusMsg;
            }
        }
    }
}

/*
 * Holds a response envelope as plain mutable data: a success flag, a code string, a message string
 * and one DataBean payload, with no logic beyond getters and setters. DataBean groups three lists,
 * each with its own nested element type, and the third element type holds a further list of lesson
 * entries. Nothing is validated or copied. Each setter stores the given reference and each getter
 * hands back that same object, so changing a list read from one bean also changes the bean. Unset
 * fields keep Java defaults, so callers must handle null lists and strings, zero ints and false.
 */
package com.elvovo.project.beans;

import java.util.List;

public class GrowBean {

    /**
     * Defaults to false until set, so a bean that was never filled reads the same as an explicit
     * false.
     */
    private boolean success;
    private String code;
    private String msg;
    /**
     * Null until setData is called, so getData().getGrowthPlanList() on an unset bean throws
     * NullPointerException; check this before reading nested lists.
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
     * Static nested class, so it can be created with new GrowBean.DataBean() without an outer
     * GrowBean instance, and is attached later through setData.
     */
    public static class DataBean {
        /**
         * Each of the three lists is null rather than empty when never set, so loops over them
         * need a null check as well as a size check.
         */
        private List<GrowthPlanListBean> growthPlanList;
        private List<LearningPreviewListBean> learningPreviewList;
        private List<StudentGrowthLessonInfoVOListBean> studentGrowthLessonInfoVOList;

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this bean.
         */
        public List<GrowthPlanListBean> getGrowthPlanList() {
            return growthPlanList;
        }

        public void setGrowthPlanList(List<GrowthPlanListBean> growthPlanList) {
            this.growthPlanList = growthPlanList;
        }

        public List<LearningPreviewListBean> getLearningPreviewList() {
            return learningPreviewList;
        }

        public void setLearningPreviewList(List<LearningPreviewListBean> learningPreviewList) {
            this.learningPreviewList = learningPreviewList;
        }

        public List<StudentGrowthLessonInfoVOListBean> getStudentGrowthLessonInfoVOList() {
            return studentGrowthLessonInfoVOList;
        }

        public void setStudentGrowthLessonInfoVOList(List<StudentGrowthLessonInfoVOListBean> studentGrowthLessonInfoVOList) {
            this.studentGrowthLessonInfoVOList = studentGrowthLessonInfoVOList;
        }


        /**
         * One element of learningPreviewList; its numeric fields are primitive ints that read 0
         * when unset, and its string fields read null.
         */
        public static class LearningPreviewListBean {

            /**
             * courseId and courseType are ints here but Strings in
             * StudentGrowthMenuLessonInfoVOListBean, so matching entries across the two lists
             * needs a conversion, for example Integer.parseInt on the string side, which throws
             * NumberFormatException on non-numeric text.
             */
            private int courseId;
            private int courseKind;
            private int courseLevel;
            private String courseName;
            private String courseNameType;
            /**
             * Kept as a raw String with no parsing, so any date or time handling is up to the
             * reader.
             */
            private String courseOpenTime;
            private int courseType;
            private String courseTypeName;
            private int live;
            private String logo;

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public void setCourseTypeName(String courseTypeName) {
                this.courseTypeName = courseTypeName;
            }

            public int getLive() {
                return live;
            }

            public void setLive(int live) {
                this.live = live;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCourseLevel() {
                return courseLevel;
            }

            public void setCourseLevel(int courseLevel) {
                this.courseLevel = courseLevel;
            }

            public int getCourseKind() {
                return courseKind;
            }

            public void setCourseKind(int courseKind) {
                this.courseKind = courseKind;
            }

            public int getCourseType() {
                return courseType;
            }

            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            public String getCourseNameType() {
                return courseNameType;
            }

            public void setCourseNameType(String courseNameType) {
                this.courseNameType = courseNameType;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getCourseOpenTime() {
                return courseOpenTime;
            }

            public void setCourseOpenTime(String courseOpenTime) {
                this.courseOpenTime = courseOpenTime;
            }
        }


        /**
         * One element of growthPlanList with only an item id and two strings; itemId reads 0 when
         * unset, which cannot be told apart from an explicit 0.
         */
        public static class GrowthPlanListBean {

            private int itemId;
            private String logo;
            private String saleUrl;

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getSaleUrl() {
                return saleUrl;
            }

            public void setSaleUrl(String saleUrl) {
                this.saleUrl = saleUrl;
            }
        }

        /**
         * One element of studentGrowthLessonInfoVOList: a string unLockDay paired with a nested
         * list of lesson entries, so reaching a lesson takes two levels of lists.
         */
        public static class StudentGrowthLessonInfoVOListBean {

            private String unLockDay;
            private List<StudentGrowthMenuLessonInfoVOListBean> studentGrowthMenuLessonInfoVOList;

            public String getUnLockDay() {
                return unLockDay;
            }

            public void setUnLockDay(String unLockDay) {
                this.unLockDay = unLockDay;
            }


            /**
             * Returns the live nested list, which may be null, so a loop over all lessons must
             * null-check both this list and the outer one.
             */
            public List<StudentGrowthMenuLessonInfoVOListBean> getStudentGrowthMenuLessonInfoVOList() {
                return studentGrowthMenuLessonInfoVOList;
            }

            public void setStudentGrowthMenuLessonInfoVOList(List<StudentGrowthMenuLessonInfoVOListBean> studentGrowthMenuLessonInfoVOList) {
                this.studentGrowthMenuLessonInfoVOList = studentGrowthMenuLessonInfoVOList;
            }

            /**
             * One lesson entry; most fields are Strings, including the ids, while flowerNum and
             * expired are ints defaulting to 0 and courseNameType is an Object.
             */
            public static class StudentGrowthMenuLessonInfoVOListBean {
                private String courseTypeName;
                private String courseId;
                private String courseName;
                private String courseDetailName;
                private String cocosTag;
                private String basicCourseId;
                private String courseFlag;
                private String courseType;
                /**
                 * Declared as Object, so its runtime type is whatever the setter received; callers
                 * need an instanceof check before casting.
                 */
                private Object courseNameType;
                private int flowerNum;
                private String logo;
                /**
                 * An int rather than a boolean, and nothing here limits it to 0 or 1.
                 */
                private int expired;

                public String getCourseTypeName() {
                    return courseTypeName;
                }

                public void setCourseTypeName(String courseTypeName) {
                    this.courseTypeName = courseTypeName;
                }

                public String getCourseId() {
                    return courseId;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public String getCourseName() {
                    return courseName;
                }

                public void setCourseName(String courseName) {
                    this.courseName = courseName;
                }

                public String getCourseDetailName() {
                    return courseDetailName;
                }

                public void setCourseDetailName(String courseDetailName) {
                    this.courseDetailName = courseDetailName;
                }

                public String getCocosTag() {
                    return cocosTag;
                }

                public void setCocosTag(String cocosTag) {
                    this.cocosTag = cocosTag;
                }

                public String getBasicCourseId() {
                    return basicCourseId;
                }

                public void setBasicCourseId(String basicCourseId) {
                    this.basicCourseId = basicCourseId;
                }

                public String getCourseFlag() {
                    return courseFlag;
                }

                public void setCourseFlag(String courseFlag) {
                    this.courseFlag = courseFlag;
                }

                public String getCourseType() {
                    return courseType;
                }

                public void setCourseType(String courseType) {
                    this.courseType = courseType;
                }

                public Object getCourseNameType() {
                    return courseNameType;
                }

                public void setCourseNameType(Object courseNameType) {
                    this.courseNameType = courseNameType;
                }

                public int getFlowerNum() {
                    return flowerNum;
                }

                public void setFlowerNum(int flowerNum) {
                    this.flowerNum = flowerNum;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public int getExpired() {
                    return expired;
                }

                public void setExpired(int expired) {
                    this.expired = expired;
                }
            }
        }

    }
}

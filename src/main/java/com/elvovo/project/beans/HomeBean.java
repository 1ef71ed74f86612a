/*
 * Holds the home answer as a tree. The top object has the success flag, a message and one data
 * object. Data holds the child's summary fields, then lists of banners, tasks, classes and pop-up
 * tasks, and one last-unlocked lesson. Only ClassCourseListBean has a setter, so its course list
 * can be swapped in place after parsing; every other field keeps what the answer gave or its Java
 * default of false, 0 or null.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of Home: the child, the banners, the tasks, the classes and what to pop up.
 */
public class HomeBean {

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

    /**
     * Each list getter returns the stored list itself or null; an absent list is never turned into
     * an empty one.
     */
    public static class DataBean {

        private String studentName;
        private int starsNum;
        private String logo;
        private String gardenName;
        /**
         * An int here, while the lookup and bound-children answers carry gardenId as a String, so
         * values can't pass between them without conversion.
         */
        private int gardenId;
        private boolean popPlanTeacher;
        private List<AppBannerListBean> appBannerList;
        private List<HomeEducationTaskListBean> homeEducationTaskList;
        private List<ClassCourseListBean> classCourseList;
        private LastUnlockedCourseDetailInfoBean lastUnlockedCourseDetailInfo;
        private List<PopEducationTaskInfoListBean> popEducationTaskInfoList;

        public String getStudentName() {
            return studentName;
        }

        public int getStarsNum() {
            return starsNum;
        }

        public String getLogo() {
            return logo;
        }

        public String getGardenName() {
            return gardenName;
        }

        public int getGardenId() {
            return gardenId;
        }

        /**
         * Named getPopPlanTeacher rather than isPopPlanTeacher. It returns false both when the
         * answer says false and when it omits the field.
         */
        public boolean getPopPlanTeacher() {
            return popPlanTeacher;
        }

        public List<AppBannerListBean> getAppBannerList() {
            return appBannerList;
        }

        public List<HomeEducationTaskListBean> getHomeEducationTaskList() {
            return homeEducationTaskList;
        }

        public List<ClassCourseListBean> getClassCourseList() {
            return classCourseList;
        }

        public LastUnlockedCourseDetailInfoBean getLastUnlockedCourseDetailInfo() {
            return lastUnlockedCourseDetailInfo;
        }

        public List<PopEducationTaskInfoListBean> getPopEducationTaskInfoList() {
            return popEducationTaskInfoList;
        }

        /**
         * Two separate strings per banner; either may be null when absent.
         */
        public static class AppBannerListBean {

            private String bannerUrl;
            private String url;

            public String getBannerUrl() {
                return bannerUrl;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * One task card. Its two ids, platformTaskId and taskId, are kept apart as distinct ints,
         * and both read 0 when missing.
         */
        public static class HomeEducationTaskListBean {

            private String teacherLogo;
            private String teacherName;
            private String publishDate;
            private String logo;
            private String courseUnitName;
            private String courseDetailName;
            /**
             * An int, where 0 is both a real value and what an absent field reads as.
             */
            private int expireDay;
            /**
             * taskType is the numeric code and taskTypeName its text; nothing here checks that the
             * two agree.
             */
            private int taskType;
            private String taskTypeName;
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

            public int getPlatformTaskId() {
                return platformTaskId;
            }

            public int getTaskId() {
                return taskId;
            }
        }

        /**
         * setCourseList replaces only the list reference on this object. Callers still holding the
         * old list keep seeing its old contents.
         */
        public static class ClassCourseListBean {

            private String className;
            private List<CourseListBean> courseList;

            public String getClassName() {
                return className;
            }

            public List<CourseListBean> getCourseList() {
                return courseList;
            }

            public void setCourseList(List<CourseListBean> courseList) {
                this.courseList = courseList;
            }

            /**
             * One course inside a class. The two learning-speed fields are strings, while the two
             * status fields and courseIndex are ints.
             */
            public static class CourseListBean {

                private String courseName;
                private String logo;
                private String gardenLearningSpeed;
                private String studentLearningSpeed;
                private int gardenCourseStatus;
                private int courseStatus;
                private int courseIndex;

                public String getCourseName() {
                    return courseName;
                }

                public String getLogo() {
                    return logo;
                }

                public String getGardenLearningSpeed() {
                    return gardenLearningSpeed;
                }

                public String getStudentLearningSpeed() {
                    return studentLearningSpeed;
                }

                public int getGardenCourseStatus() {
                    return gardenCourseStatus;
                }

                public int getCourseStatus() {
                    return courseStatus;
                }

                public int getCourseIndex() {
                    return courseIndex;
                }
            }
        }

        /**
         * A single object, not a list; getLastUnlockedCourseDetailInfo returns null when the
         * answer has none.
         */
        public static class LastUnlockedCourseDetailInfoBean {

            private String courseDetailLogo;
            private String courseUnitName;
            private String courseDetailName;
            private String cocosFlag;

            public String getCourseDetailLogo() {
                return courseDetailLogo;
            }

            public String getCourseUnitName() {
                return courseUnitName;
            }

            public String getCourseDetailName() {
                return courseDetailName;
            }

            public String getCocosFlag() {
                return cocosFlag;
            }
        }

        /**
         * Carries the same fields as a task card minus the teacher, publish-date and expireDay
         * ones, so a pop-up entry carries no expiry count.
         */
        public static class PopEducationTaskInfoListBean {

            private String logo;
            private String courseUnitName;
            private String courseDetailName;
            private String taskTypeName;
            private int taskType;
            private int platformTaskId;
            private int taskId;

            public String getLogo() {
                return logo;
            }

            public String getCourseUnitName() {
                return courseUnitName;
            }

            public String getCourseDetailName() {
                return courseDetailName;
            }

            public String getTaskTypeName() {
                return taskTypeName;
            }

            public int getTaskType() {
                return taskType;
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

/*
 * Holds one task's preview. DataBean gives the task name, a single video URL, the picture URL
 * string and a list of video rows. Each video row has a play flag with a setter, so screen code
 * can mark a row in place.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of getTaskPreview. taskPictureUrl holds one URL or several joined by commas; play is only
 * set on screen.
 */
public class TaskPreviewBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String taskName;
        private String taskVideoUrl;
        /**
         * String.split(",") on a single URL returns a one-element array, so one split handles both
         * the single and the joined form.
         */
        private String taskPictureUrl;
        private List<TaskVideoListBean> taskVideoList;

        public String getTaskName() {
            return taskName;
        }

        public String getTaskVideoUrl() {
            return taskVideoUrl;
        }

        public String getTaskPictureUrl() {
            return taskPictureUrl;
        }

        public List<TaskVideoListBean> getTaskVideoList() {
            return taskVideoList;
        }

        public static class TaskVideoListBean {

            private String videoTag;
            private String videoIcoUrl;
            private String videoUrl;
            /**
             * false until setPlay or the answer sets it. Nothing in this class limits true to one
             * row at a time.
             */
            private boolean play;

            public String getVideoTag() {
                return videoTag;
            }

            public String getVideoIcoUrl() {
                return videoIcoUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}

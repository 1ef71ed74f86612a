/*
 * Holds data as a list of books, each with an int id, a name, a cover and two status strings,
 * finished and lastStatus. Both statuses are strings rather than booleans, so their values are
 * taken as sent.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of getLibraryList: the picture books.
 */
public class LibraryPicBean {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int pictureId;
        private String name;
        private String cover;
        private String finished;
        private String lastStatus;

        public int getPictureId() {
            return pictureId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getFinished() {
            return finished;
        }

        public String getLastStatus() {
            return lastStatus;
        }
    }
}

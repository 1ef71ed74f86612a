package com.elvovo.project.beans;

/**
 * Answer of getClientUnitVersionInfo and getClientCourseUnitVersionInfo (the unit package), and of
 * the openApp, openDeviceApp and openPictureMusic reports, which read nothing from it.
 */
public class UnitBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String currentVersionNo;
        private String currentVersionUrl;
        private long fileSize;

        public String getCurrentVersionNo() {
            return currentVersionNo;
        }

        public String getCurrentVersionUrl() {
            return currentVersionUrl;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}

/*
 * Holds data pairing two entries of the same nested shape, main and extra. Each entry has a
 * version string, a size and a package address.
 */
package com.elvovo.project.beans;

/**
 * Answer of getClientCourseVersionInfo: the current main and extra packages of the lesson player.
 */
public class ClientCourseVersionInfoBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private VersionBean mainVersion;
        private VersionBean extraVersion;

        public VersionBean getMainVersion() {
            return mainVersion;
        }

        public VersionBean getExtraVersion() {
            return extraVersion;
        }
    }

    public static class VersionBean {

        private String versionNo;
        /**
         * A long, so values beyond the int range (above 2147483647) still fit. It reads 0 when the
         * answer lacks it.
         */
        private long fileSize;
        private String packageUrl;

        public String getVersionNo() {
            return versionNo;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getPackageUrl() {
            return packageUrl;
        }
    }
}

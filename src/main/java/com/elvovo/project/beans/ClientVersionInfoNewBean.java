/*
 * Holds data with three entries of one nested shape: main, common and extra. Each entry has a
 * version string, a size and a package address, and any of the three is null when absent.
 */
package com.elvovo.project.beans;

/**
 * Answer of getClientVersionInfo: the current main, common and extra packages of the game player.
 */
public class ClientVersionInfoNewBean {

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
        private VersionBean commonVersion;
        private VersionBean extraVersion;

        public VersionBean getMainVersion() {
            return mainVersion;
        }

        public VersionBean getCommonVersion() {
            return commonVersion;
        }

        public VersionBean getExtraVersion() {
            return extraVersion;
        }
    }

    /**
     * The same shape as the nested version entry of the course-player answer, but declared as its
     * own class, so the two types can't be used in place of each other.
     */
    public static class VersionBean {

        /**
         * A string, not a number, so dotted forms arrive as sent; nothing here parses or orders
         * versions.
         */
        private String versionNo;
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

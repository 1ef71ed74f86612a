/*
 * Holds a unit's video package version. DataBean wraps one VideoResourceVersionBean with a version
 * number, a package URL and a size stored as a long.
 */
package com.elvovo.project.beans;

/**
 * Answer of getClientUnitVideoVersionInfo. videoResourceVersion is null when the unit has no
 * videos.
 */
public class UnitVideosBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A caller must check this for null before reading versionNo, fileSize or packageUrl.
         */
        private VideoResourceVersionBean videoResourceVersion;

        public VideoResourceVersionBean getVideoResourceVersion() {
            return videoResourceVersion;
        }

        public static class VideoResourceVersionBean {

            private String versionNo;
            /**
             * A long, so values beyond the int range fit.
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
}

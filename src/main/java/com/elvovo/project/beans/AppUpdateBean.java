/*
 * Exposes the update answer through getters over fields that no code here assigns: a success flag,
 * a message, and data with the offered version number, its notes, the package and three int flags.
 * Ints absent from the answer read 0.
 */
package com.elvovo.project.beans;

/**
 * Answer of Updata. data may be null when there is nothing to offer.
 */
public class AppUpdateBean {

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

        private int updateMode;
        private int status;
        /**
         * An int flag rather than a boolean, so a 0 from an absent field looks the same as a 0
         * that was sent.
         */
        private int isHigherVersion;
        private String versionNo;
        private String versionDesc;
        private String appPackage;

        public int getUpdateMode() {
            return updateMode;
        }

        public int getStatus() {
            return status;
        }

        public int getIsHigherVersion() {
            return isHigherVersion;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getAppPackage() {
            return appPackage;
        }
    }
}

/*
 * Holds the upload-credential answer: a success flag and data with the access key id, key secret,
 * security token and bucket name. Temporary credentials of this kind work only as a set, with the
 * token going together with the key pair.
 */
package com.elvovo.project.beans;

/**
 * Answer of UplodImage: temporary credentials of the object store and its bucket.
 */
public class AliOSSBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String bucketName;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }
    }
}

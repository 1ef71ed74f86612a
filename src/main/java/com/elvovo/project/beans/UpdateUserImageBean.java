package com.elvovo.project.beans;

/**
 * Answer of UploadImage: the address of the uploaded picture.
 */
public class UpdateUserImageBean {

    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}

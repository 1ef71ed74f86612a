package com.elvovo.project.beans;

/**
 * Plain answer of the phone check and phone change requests.
 */
public class NomalsBean {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}

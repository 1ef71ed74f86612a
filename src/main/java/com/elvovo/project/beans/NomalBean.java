package com.elvovo.project.beans;

/**
 * Plain answer with only the success flag and the server message.
 */
public class NomalBean {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}

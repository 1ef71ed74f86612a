package com.elvovo.project.beans;

/**
 * Answer of getAppPushFlag. data is set ("1") only while the user has turned push off, and null
 * while it is on.
 */
public class AppMsgPushFlagBean {

    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}

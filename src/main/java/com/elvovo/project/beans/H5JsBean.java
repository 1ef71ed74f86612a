/*
 * Holds a user id and a token as two plain strings; getUserId and setUserId read and write the
 * capitalised UserId field.
 */
package com.elvovo.project.beans;

public class H5JsBean {
    /**
     * UserId : string
     * token : string
     */

    private String UserId;
    private String token;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

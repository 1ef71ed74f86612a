package com.elvovo.project.beans;

import java.io.Serializable;

/**
 * The logged-in account, saved under "user" by SharedPreferencesUtil.putBean and also the answer
 * type of PostDeiveToken. Callers read and write the public fields directly.
 */
public class UserSession implements Serializable {

    public String userid;
    public String phone;
    public String token;
}

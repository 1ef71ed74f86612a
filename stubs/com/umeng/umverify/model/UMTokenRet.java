// Stand-in for the one-key login service's answer (com.umeng.umverify.model.UMTokenRet).
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only code from the JSON answer.
 */
public class UMTokenRet {
    private String code;

    public static UMTokenRet fromJson(String json) throws JSONException {
        UMTokenRet ret = new UMTokenRet();
        ret.code = new JSONObject(json).optString("code");
        return ret;
    }

    public String getCode() {
        return code;
    }
}

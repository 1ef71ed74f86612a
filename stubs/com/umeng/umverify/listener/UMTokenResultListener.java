// Stand-in for the one-key login service's callback (com.umeng.umverify.listener.UMTokenResultListener).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    /** ret: JSON with code (600001 page shown, 600000 token ready), msg and token. */
    void onTokenSuccess(String ret);

    /** ret: JSON with code (700000 the person left the page) and msg. */
    void onTokenFailed(String ret);
}

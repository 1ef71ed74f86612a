/*
 * Receives WeChat's callbacks, passes them to the SDK handler, and finishes at once. A successful
 * login sends the auth code over EventBus. A share result is stored as 1 for success or 2
 * otherwise in the shared result fields that the web screens read.
 */
package com.elvovo.project.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvovo.project.base.BaseApp;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：授权成功把 code 交给 LoginAct（MessageEvent），分享结果记到 Contants.result
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onReq or onResp with the intent's data before finish() closes this
        // activity, which has no UI.
        BaseApp.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same handling applies when WeChat sends a new intent to an existing instance.
        BaseApp.api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A failed or cancelled login posts nothing, so the login screen receives no code.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new MessageEvent(((SendAuth.Resp) resp).code));
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Every error code other than ERR_OK, including a cancel, is recorded as 2.
            Contants.result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 2;
            // 网页（MyWebview、MyWebview1）回到前台时读各自的 result，回调页面的 WX_Friends_Status
            com.elvovo.project.activity.webviews.MyWebview.result = Contants.result;
            com.elvovo.project.activity.webviews.MyWebview1.result = Contants.result;
        }
    }
}

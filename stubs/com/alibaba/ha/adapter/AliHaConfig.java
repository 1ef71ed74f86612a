// Stand-in for Aliyun high availability's start configuration (com.alibaba.ha.adapter.AliHaConfig); the
// service is not rebuilt here, the fields only carry what BaseApp.initHa fills in.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public String appKey;
    public String appVersion;
    public String appSecret;
    public String channel;
    public String userNick;
    public Application application;
    public Context context;
    public boolean isAliyunos;
    public String rsaPublicKey;
}

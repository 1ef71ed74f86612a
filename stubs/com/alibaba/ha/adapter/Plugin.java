// Stand-in for Aliyun high availability's plugin names (com.alibaba.ha.adapter.Plugin).
package com.alibaba.ha.adapter;

public enum Plugin {
    tlog, crashreporter
}

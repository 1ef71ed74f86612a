// Stand-in for Aliyun high availability's log levels (com.alibaba.ha.adapter.service.tlog.TLogLevel).
package com.alibaba.ha.adapter.service.tlog;

public enum TLogLevel {
    VERBOSE, INFO
}

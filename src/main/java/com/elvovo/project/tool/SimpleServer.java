/*
 * Adds nothing to NanoHTTPD; the port and the wwwroot directory go straight to its constructor.
 */
package com.elvovo.project.tool;

import java.io.File;
import java.io.IOException;

/**
 * 创建一个简单的web服务器
 */
public class SimpleServer extends NanoHTTPD {
    public SimpleServer(int port, File wwwroot) throws IOException {
        super(port, wwwroot);
    }
}

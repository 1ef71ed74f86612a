/*
 * Serves the files under wwwroot over HTTP on localhost only. The constructor starts the server on
 * a daemon thread, and an IOException means it could not start.
 */
package com.elvovo.project.tool;

import java.io.File;
import java.io.IOException;

import fi.iki.elonen.SimpleWebServer;

/**
 * 本机的静态文件服务：创建即在 localhost:port 上提供 wwwroot 目录下的文件，stop() 停止
 */
public class NanoHTTPD extends SimpleWebServer {

    public NanoHTTPD(int port, File wwwroot) throws IOException {
        super("localhost", port, wwwroot, true);
        start(SOCKET_READ_TIMEOUT, true);
    }
}

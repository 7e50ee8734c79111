package com.renlemex.base.http;

/**
 * The one setting every server address comes from: the system property "novel.server.url",
 * which defaults to the stub server on this machine at port "novel.server.port" (8976).
 */
public class HostConfig {
    public static final String PORT = System.getProperty("novel.server.port", "8976");
    public static final String HOST = System.getProperty("novel.server.url", "http://127.0.0.1:" + PORT + "/");
}

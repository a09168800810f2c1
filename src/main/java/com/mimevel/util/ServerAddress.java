/*
 * Loads server.properties once, when the class is first used. Every lookup then prefers a system
 * property of the same key over the file, and falls back to "".
 */
package com.mimevel.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The address setting: server.properties (or a system property of the same name) points the
 * fixed addresses that the code names at another machine.
 */
public class ServerAddress {

    private static Properties properties = new Properties();

    static {
        InputStream is = ServerAddress.class.getClassLoader().getResourceAsStream("server.properties");
        try {
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String get(String key) {
        return System.getProperty(key, properties.getProperty(key, ""));
    }

    /** Gives the URL with its fixed host and port replaced by the configured ones. */
    public static String of(String url) {
        String host = get("server.host");
        // With no configured host, the URL is returned untouched.
        if (host.isEmpty()) return url;
        // Only the first "//" followed by the fixed address, with any port, is replaced. The
        // configured port is always appended after a colon.
        return url.replaceFirst("//203\\.0\\.113\\.\\d+(:\\d+)?", "//" + host + ":" + get("server.port"));
    }

    /** Gives the configured host in place of a fixed one. */
    public static String host(String fixedHost) {
        String host = get("server.host");
        return host.isEmpty() ? fixedHost : host;
    }
}

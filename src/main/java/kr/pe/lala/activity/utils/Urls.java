package kr.pe.lala.activity.utils;

import android.util.Base64;

public class Urls {
    /**
     * A set "mct.url" property always wins over the built-in address. testGet has no such
     * override.
     */
    public static String get() {
        // The JVM property "mct.url", when set, points the request at another server.
        String base = System.getProperty("mct.url");
        if (base != null) return base;
        // Flag 0 is Base64.DEFAULT.
        String decode = new String(Base64.decode( "aHR0cDovL3d3dy50aW55cG9ydC5uZXQvcmVxLw==".getBytes(), 0));
        return decode;
    }
    public static String testGet() {
        String decode = new String(Base64.decode( "aHR0cDovL3d3dy50aW55cG9ydC5uZXQvdGVzdC8=".getBytes(), 0));
        return decode;
    }

}

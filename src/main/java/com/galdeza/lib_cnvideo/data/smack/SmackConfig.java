/*
 * Mutable static server settings: host is the XMPP service name and conferenceDomain is appended
 * to room names.
 */
package com.galdeza.lib_cnvideo.data.smack;

public class SmackConfig {

    public static String host = "im.example";

    public static String conferenceDomain = "@conference.im.example";

    public static String serverIp = "203.0.113.10";


    public static int port = 5222;
}

/*
 * Returns the address the local host name resolves to, and throws UnknownHostException when it
 * cannot be resolved.
 */
package cn.selravan.loopstack.rec.common.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * IP工具
 */
public class IPUtils {

    /**
     * 本机IP
     */
    public static String getHostIpAddress() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostAddress();
    }
}

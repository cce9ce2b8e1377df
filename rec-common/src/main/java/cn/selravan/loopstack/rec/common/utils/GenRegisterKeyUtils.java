/*
 * Formats a per-node lock key.
 */
package cn.selravan.loopstack.rec.common.utils;

import cn.selravan.loopstack.rec.common.model.config.RegisterVO;

/**
 * 注册节点的锁key
 */
public class GenRegisterKeyUtils {

    private static final String KEY_FORMAT = "REC_REGISTER_%s_%s_%s";

    /**
     * 每个 domain + 地址 + 端口 一个key
     */
    public static String generateKey(RegisterVO register) {
        // For example, domain d1, address h1 and port 8080 give REC_REGISTER_d1_h1_8080; a null
        // domain or address is formatted as the text null.
        return String.format(KEY_FORMAT, register.getDomain(), register.getClientAddress(), register.getClientPort());
    }
}

/*
 * Holds one static IDGeneratorService, set through the setter, and forwards both generate calls to
 * it; the default variant passes the prefix REC.
 */
package cn.selravan.loopstack.rec.admin.dal.utils;

import cn.selravan.loopstack.rec.admin.dal.utils.service.IDGeneratorService;

/**
 * 通过 setIdGeneratorService 注入 idGeneratorService
 *
 * @see IDGeneratorService#generateBySnowFlake(String)
 */
public class IDHolder {

    /**
     * Null until setIdGeneratorService is called, so either generate method throws
     * NullPointerException before then.
     */
    private static IDGeneratorService idGeneratorService;

    private static final String DEFAULT_PREFIX = "REC";

    public static void setIdGeneratorService(IDGeneratorService idGeneratorService) {
        IDHolder.idGeneratorService = idGeneratorService;
    }

    public static String generateNoBySnowFlake(String prefix) {
        return idGeneratorService.generateBySnowFlake(prefix);
    }

    public static String generateNoBySnowFlakeDefaultPrefix() {
        return idGeneratorService.generateBySnowFlake(DEFAULT_PREFIX);
    }

}

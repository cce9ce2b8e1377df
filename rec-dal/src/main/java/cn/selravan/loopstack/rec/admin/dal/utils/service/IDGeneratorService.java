/*
 * Contract that IDHolder delegates to for generating prefixed snowflake numbers.
 */
package cn.selravan.loopstack.rec.admin.dal.utils.service;

/**
 * 定义id生成器
 */
public interface IDGeneratorService {

    String generateBySnowFlake(String prefix);

}

package cn.selravan.loopstack.rec.admin.dal.utils.service;

/**
 * 获取环境变量
 */
public interface EnvService {

    /**
     * 获取当前环境
     *
     * @return 字符串描述
     */
    String getEnv();
}

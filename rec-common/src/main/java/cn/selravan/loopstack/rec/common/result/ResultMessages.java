package cn.selravan.loopstack.rec.common.result;

/**
 * 返回信息
 */
public interface ResultMessages {
    /**
     * 账号变更的错误提示
     */
    String ACCOUNT_ERROR_MESSAGE = "账号%s异常，请重新登录";
}

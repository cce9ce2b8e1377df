package cn.selravan.loopstack.rec.common.result;

/**
 * 返回码
 */
public interface ResultCodes {
    /**
     * 无错误
     */
    int SUCCESS = 200;
    /**
     * 404 HttpCode
     */
    int FAIL_404 = 404;
    /**
     * 500 HttpCode
     */
    int FAIL_500 = 500;
    /**
     * 账号变更
     */
    int ACCOUNT_ERROR_CODE = 1000;
    /**
     * 登录超时
     */
    int LOGIN_TIME_OUT = 1001;
    /**
     * 自定义异常
     */
    int FAIL_SYSTEM = 9999;
}

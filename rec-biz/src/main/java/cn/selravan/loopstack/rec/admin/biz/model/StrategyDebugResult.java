package cn.selravan.loopstack.rec.admin.biz.model;

import lombok.Data;

/**
 * 策略调试结果
 */
@Data
public class StrategyDebugResult {
    /** 是否成功 */
    private boolean success;
    /** 策略返回值 */
    private Object  retValue;
    /** 执行时的参数(bindings的json) */
    private String  executorParam;
    /** 异常信息 */
    private String  exceptionMessage;
}

package cn.selravan.loopstack.rec.admin.biz.model;

import lombok.Data;

/**
 * 基础数据调试结果
 */
@Data
public class BaseDataDebugResult {
    /** 是否成功 */
    private boolean success;
    /** 转换成结果类型(元数据类型再经映射)后的值 */
    private Object  realResult;
    /** 异常信息 */
    private String  exceptionMessage;
}

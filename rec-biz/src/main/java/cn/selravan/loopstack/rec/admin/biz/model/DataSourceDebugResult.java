package cn.selravan.loopstack.rec.admin.biz.model;

import lombok.Data;

/**
 * 数据源调试结果
 */
@Data
public class DataSourceDebugResult {
    /** 数据源类型(描述) */
    private String  dataSourceType;
    /** 脚本类型(描述), 仅脚本数据源 */
    private String  scriptType;
    /** 是否成功 */
    private boolean success;
    /** 执行结果: 脚本为json串, http为响应体 */
    private Object  realResult;
    /** 异常信息 */
    private String  exceptionMessage;
}

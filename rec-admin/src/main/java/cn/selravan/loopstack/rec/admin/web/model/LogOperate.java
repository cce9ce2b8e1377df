/*
 * Flat web view of one operation log entry, filled by LogOperateWebMapper.vo2web with enum fields
 * as codes.
 */
package cn.selravan.loopstack.rec.admin.web.model;

import java.util.Date;

import lombok.Data;

/**
 * 操作日志，module与operatorType为枚举code
 */
@Data
public class LogOperate {
    private String id;
    private String module;
    private String targetId;
    private String operatorType;
    private String content;
    private Date createTime;
    private String env;
}

/*
 * Shared fields of the configuration VOs; isDelete is a primitive int, so it defaults to 0.
 */
package cn.selravan.loopstack.rec.common.model.config;

import java.util.Date;

import lombok.Data;

/**
 * 配置的公共字段
 */
@Data
public class BaseVO {
    private String id;
    private String uuid;
    private String desc;
    private Date createTime;
    private Date updateTime;
    private int isDelete;
    private String env;
}

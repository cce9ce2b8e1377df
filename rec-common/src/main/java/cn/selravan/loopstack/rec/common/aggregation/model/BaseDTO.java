/*
 * Fields every configuration DTO inherits; @Data generates accessors and equals, and the primitive
 * isDelete defaults to 0.
 */
package cn.selravan.loopstack.rec.common.aggregation.model;

import java.util.Date;

import lombok.Data;

/**
 * 配置的公共字段
 */
@Data
public class BaseDTO {
    private String id;
    private String uuid;
    private String desc;
    private Date createTime;
    private Date updateTime;
    private int isDelete;
    private String env;
}

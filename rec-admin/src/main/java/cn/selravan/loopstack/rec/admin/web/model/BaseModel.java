/*
 * Common fields inherited by the web models. Lombok generates accessors and equality, which
 * subclasses extend through callSuper.
 */
package cn.selravan.loopstack.rec.admin.web.model;

import java.util.Date;

import lombok.Data;

/**
 * 前端实体的公共字段，与BaseVO一一对应
 */
@Data
public class BaseModel {
    private String id;
    private String uuid;
    private String desc;
    private Date createTime;
    private Date updateTime;
    private int isDelete;
    private String env;
}

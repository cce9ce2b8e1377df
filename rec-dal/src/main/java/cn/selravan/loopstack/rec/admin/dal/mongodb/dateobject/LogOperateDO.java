package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import java.util.Date;

import org.springframework.data.annotation.Id;

import lombok.Data;

/**
 * One create/update log entry, stored in "rec-log-operate". Not a BaseDO.
 */
@Data
public class LogOperateDO {

    @Id
    private String id;
    /**
     * ModuleTypeEnum name.
     */
    private String module;
    /**
     * uuid of the logged record.
     */
    private String targetId;
    /**
     * LogOperatorTypeEnum name.
     */
    private String operatorType;
    private String content;
    private Date createTime;
    private String env;
}

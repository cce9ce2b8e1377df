/*
 * One operation log entry naming the module, the target record id and the operation type, with its
 * content and time; unlike the config VOs it does not extend BaseVO.
 */
package cn.selravan.loopstack.rec.common.model.log;

import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;

import java.util.Date;

import lombok.Data;

/**
 * 操作日志
 */
@Data
public class LogOperateVO {
    private String id;
    private ModuleTypeEnum module;
    private String targetId;
    private LogOperatorTypeEnum operatorType;
    private String content;
    private Date createTime;
    private String env;
}

/*
 * Carries one saved configuration change in final fields: which config it targets, which module it
 * belongs to, its JSON content, and whether it was a create or an update. The base-data service
 * fires it through the event dispatcher, and the log listener turns it into an operation log
 * entry.
 */
package cn.selravan.loopstack.rec.admin.biz.event.log;

import cn.selravan.loopstack.rec.admin.biz.event.RecEvent;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;

import lombok.Getter;

/**
 * 操作日志事件: 每次保存配置时发出
 */
@Getter
public class LogEvent extends RecEvent {

    private static final long         serialVersionUID = 3125838357286312817L;

    /** 配置的uuid */
    private final String              targetId;
    /** 模块 */
    private final ModuleTypeEnum      module;
    /** 内容(json) */
    private final String              content;
    /** 操作类型 */
    private final LogOperatorTypeEnum operatorType;

    /**
     * Nothing is validated here, so a null argument is stored as given and copied unchanged into
     * the log record.
     */
    public LogEvent(String targetId, ModuleTypeEnum module, String content, LogOperatorTypeEnum operatorType) {
        this.targetId = targetId;
        this.module = module;
        this.content = content;
        this.operatorType = operatorType;
    }
}

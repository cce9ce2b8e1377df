package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 日志操作类型枚举转换器
 * 
 *
 */
@Component
public class LogOperatorTypeEnumConverter extends AbstractBaseConverter<LogOperatorTypeEnum> {
}

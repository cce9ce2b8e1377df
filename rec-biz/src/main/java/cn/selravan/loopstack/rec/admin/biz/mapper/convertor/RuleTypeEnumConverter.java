package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.RuleTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:规则类型转换器
 *
 */
@Component
public class RuleTypeEnumConverter extends AbstractBaseConverter<RuleTypeEnum> {
}

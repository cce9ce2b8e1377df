package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.RuleModeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:规则模式的转换器
 *
 */
@Component
public class RuleModeEnumConverter extends AbstractBaseConverter<RuleModeEnum> {

}

package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:module类型转换器
 *
 */
@Component
public class ModuleTypeEnumConverter extends AbstractBaseConverter<ModuleTypeEnum> {

}

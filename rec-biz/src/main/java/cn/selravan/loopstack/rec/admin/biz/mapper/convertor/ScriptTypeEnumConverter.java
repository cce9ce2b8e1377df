package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:ScriptType 转换器
 *
 */
@Component
public class ScriptTypeEnumConverter extends AbstractBaseConverter<ScriptTypeEnum> {

}

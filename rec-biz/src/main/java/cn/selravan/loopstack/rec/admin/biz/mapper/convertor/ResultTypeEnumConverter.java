package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:resultType 转换器
 *
 */
@Component
public class ResultTypeEnumConverter extends AbstractBaseConverter<ResultTypeEnum> {

}

package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.OperatorEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:运算符转换器
 *
 */
@Component
public class OperatorEnumConverter extends AbstractBaseConverter<OperatorEnum> {

}

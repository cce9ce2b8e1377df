package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.InterruptEnum;

import org.springframework.stereotype.Component;

/**
 * 中断枚举转换器
 * 
 *
 */
@Component
public class InterruptEnumConverter extends AbstractBaseConverter<InterruptEnum> {

}

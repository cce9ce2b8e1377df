package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:dataType转换类
 *
 */
@Component
public class DataTypeEnumConverter extends AbstractBaseConverter<DataTypeEnum> {

}

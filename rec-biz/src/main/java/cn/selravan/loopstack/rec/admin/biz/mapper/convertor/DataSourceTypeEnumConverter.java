package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:dataSourceType转换器
 *
 */
@Component
public class DataSourceTypeEnumConverter extends AbstractBaseConverter<DataSourceTypeEnum> {

}

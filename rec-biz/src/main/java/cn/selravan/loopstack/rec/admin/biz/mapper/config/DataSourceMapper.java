/*
 * Converts a data source between its stored form and its view form. The whole-object and list
 * methods come from BaseMapper, and the six overloads here convert each nested script, HTTP and
 * SQL info in both directions. The listed converters supply the string/enum conversion for type
 * fields, and a null input maps to null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataSourceTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.HttpRequestTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ScriptTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 数据源 do和vo的转换, 类型字段经由枚举转换器
 */
@Mapper(componentModel = "spring", uses = { DataSourceTypeEnumConverter.class, ScriptTypeEnumConverter.class,
                                            HttpRequestTypeEnumConverter.class }, nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface DataSourceMapper extends BaseMapper<DataSourceDO, DataSourceVO> {

    // All the overloads share the names do2vo and vo2do, and the compiler tells them apart only by
    // parameter type.
    DataSourceVO.ScriptInfo do2vo(DataSourceDO.ScriptInfo scriptInfo);

    DataSourceDO.ScriptInfo vo2do(DataSourceVO.ScriptInfo scriptInfo);

    DataSourceVO.HttpInfo do2vo(DataSourceDO.HttpInfo httpInfo);

    DataSourceDO.HttpInfo vo2do(DataSourceVO.HttpInfo httpInfo);

    DataSourceVO.SqlInfo do2vo(DataSourceDO.SqlInfo sqlInfo);

    DataSourceDO.SqlInfo vo2do(DataSourceVO.SqlInfo sqlInfo);
}

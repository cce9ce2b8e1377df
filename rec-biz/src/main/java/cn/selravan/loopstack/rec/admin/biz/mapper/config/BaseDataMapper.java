package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ScriptTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 基础数据 do和vo的转换, 类型字段经由枚举转换器
 */
@Mapper(componentModel = "spring", uses = { DataTypeEnumConverter.class, ScriptTypeEnumConverter.class,
                                            ResultTypeEnumConverter.class }, nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface BaseDataMapper extends BaseMapper<BaseDataDO, BaseDataVO> {
}

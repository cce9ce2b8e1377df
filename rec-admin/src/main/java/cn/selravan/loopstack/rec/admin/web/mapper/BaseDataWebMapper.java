package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ScriptTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.web.model.BaseData;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * base data web vo 映射
 *
 */
@Mapper(
    componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL,
    uses = { DataTypeEnumConverter.class, ScriptTypeEnumConverter.class, ResultTypeEnumConverter.class }
)
public interface BaseDataWebMapper extends BaseWebMapper<BaseData, BaseDataVO> {

}

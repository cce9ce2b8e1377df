package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 基础数据 do转dto
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface BaseDataDtoMapper extends BaseDtoMapper<BaseDataDO, BaseDataDTO> {

}

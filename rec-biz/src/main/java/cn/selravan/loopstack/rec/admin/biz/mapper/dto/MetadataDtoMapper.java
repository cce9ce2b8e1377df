/*
 * Converts stored metadata into its engine DTO in one direction only, using the overload for each
 * nested key/value pair. A null input gives null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 元数据 do转dto, 含键值对
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface MetadataDtoMapper extends BaseDtoMapper<MetadataDO, MetadataDTO> {

    MetadataDTO.MetadataPair do2dto(MetadataDO.MetadataPair metadataPair);
}

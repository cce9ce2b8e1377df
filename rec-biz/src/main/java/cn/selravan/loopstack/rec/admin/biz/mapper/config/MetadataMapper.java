/*
 * Converts metadata between its stored and view forms through BaseMapper's methods, using the two
 * pair overloads for nested key/value pairs. A null input gives null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 元数据 do和vo的转换, 含键值对
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface MetadataMapper extends BaseMapper<MetadataDO, MetadataVO> {

    MetadataVO.MetadataPair do2vo(MetadataDO.MetadataPair metadataPair);

    MetadataDO.MetadataPair vo2do(MetadataVO.MetadataPair metadataPair);
}

/*
 * MapStruct mapper, registered as a Spring bean, between the Metadata web model and MetadataVO;
 * null input maps to null. The two extra methods convert single key/value pair entries.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.admin.web.model.Metadata;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * metadata web vo 映射
 *
 */
@Mapper(
    componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL
)
public interface MetadataWebMapper extends BaseWebMapper<Metadata, MetadataVO> {

    MetadataVO.MetadataPair web2vo(MetadataDO.MetadataPair metadataPair);

    Metadata.MetadataPair vo2web(MetadataVO.MetadataPair metadataPair);
}

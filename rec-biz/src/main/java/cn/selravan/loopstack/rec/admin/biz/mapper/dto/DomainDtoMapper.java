/*
 * MapStruct mapper from DomainDO to DomainDTO, exposed as a Spring bean, whose declared strategy
 * makes a null source map to null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface DomainDtoMapper extends BaseDtoMapper<DomainDO, DomainDTO> {

}

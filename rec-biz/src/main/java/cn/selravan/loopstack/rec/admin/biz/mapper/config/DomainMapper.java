/*
 * MapStruct mapper declaration for DomainDO and DomainVO. It is exposed as a Spring bean, and
 * RETURN_NULL makes null input give null output.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface DomainMapper extends BaseMapper<DomainDO, DomainVO> {
}

/*
 * MapStruct mapper declaration that converts registration records between RegisterDO and
 * RegisterVO. It is exposed as a Spring bean and returns null for null input.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.RegisterDO;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface RegisterMapper extends BaseMapper<RegisterDO, RegisterVO> {
}

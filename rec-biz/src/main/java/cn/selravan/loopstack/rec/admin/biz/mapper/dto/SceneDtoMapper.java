/*
 * Converts a stored scene into its engine DTO in one direction only, using the overload for each
 * nested scene pair. A null input gives null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;
import cn.selravan.loopstack.rec.common.aggregation.model.SceneDTO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 场景 do转dto, 含场景对
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface SceneDtoMapper extends BaseDtoMapper<SceneDO, SceneDTO> {

    SceneDTO.ScenePair do2dto(SceneDO.ScenePair scenePair);
}

/*
 * Converts scenes between their stored and view forms through BaseMapper's methods, with one
 * overload in each direction for nested scene pairs. A null input gives null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 场景 do和vo的转换, 含场景对
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface SceneMapper extends BaseMapper<SceneDO, SceneVO> {

    SceneVO.ScenePair do2vo(SceneDO.ScenePair scenePair);

    SceneDO.ScenePair vo2do(SceneVO.ScenePair scenePair);
}

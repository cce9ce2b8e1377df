/*
 * MapStruct mapper, built as a Spring bean, between Scene and SceneVO that returns null for null
 * input. The pair methods convert each name/code scene pair.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.web.model.Scene;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * scene web vo 映射
 *
 */
@Mapper(
    componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL
)
public interface SceneWebMapper extends BaseWebMapper<Scene, SceneVO> {

    SceneVO.ScenePair web2vo(Scene.ScenePair scenePair);

    Scene.ScenePair vo2web(SceneVO.ScenePair scenePair);
}

/*
 * Maps a SceneDO, including its list of scene name/code pairs, into a SceneDTO. The top-level
 * do2dto sets the shared record fields. scenePairListToScenePairList then converts the pair list
 * element by element through the ScenePair overload of do2dto. dos2dtos applies the top-level
 * mapping to each record of a collection.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;
import cn.selravan.loopstack.rec.common.aggregation.model.SceneDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SceneDtoMapperImpl implements SceneDtoMapper {

    @Override
    public SceneDTO do2dto(SceneDO t) {
        // A null source gives null, both here and in the list and pair methods below.
        if (t == null) {
            return null;
        }

        SceneDTO sceneDTO = new SceneDTO();

        sceneDTO.setId(t.getId());
        sceneDTO.setUuid(t.getUuid());
        sceneDTO.setDesc(t.getDesc());
        sceneDTO.setCreateTime(t.getCreateTime());
        sceneDTO.setUpdateTime(t.getUpdateTime());
        sceneDTO.setIsDelete(t.getIsDelete());
        sceneDTO.setEnv(t.getEnv());
        sceneDTO.setDomainCode(t.getDomainCode());
        sceneDTO.setScenePairs(scenePairListToScenePairList(t.getScenePairs()));

        return sceneDTO;
    }

    @Override
    public List<SceneDTO> dos2dtos(Collection<SceneDO> ts) {
        if (ts == null) {
            return null;
        }

        List<SceneDTO> list = new ArrayList<SceneDTO>(ts.size());
        for (SceneDO sceneDO : ts) {
            list.add(do2dto(sceneDO));
        }

        return list;
    }

    @Override
    public SceneDTO.ScenePair do2dto(SceneDO.ScenePair scenePair) {
        if (scenePair == null) {
            return null;
        }

        SceneDTO.ScenePair scenePair1 = new SceneDTO.ScenePair();

        scenePair1.setSceneName(scenePair.getSceneName());
        scenePair1.setSceneCode(scenePair.getSceneCode());

        return scenePair1;
    }

    /**
     * Keeps order and size. A null list stays null, an empty list becomes a new empty list, and
     * each null pair becomes a null entry.
     */
    protected List<SceneDTO.ScenePair> scenePairListToScenePairList(List<SceneDO.ScenePair> list) {
        if (list == null) {
            return null;
        }

        List<SceneDTO.ScenePair> list1 = new ArrayList<SceneDTO.ScenePair>(list.size());
        for (SceneDO.ScenePair scenePair : list) {
            list1.add(do2dto(scenePair));
        }

        return list1;
    }
}

/*
 * Converts scene records in both directions between the SceneDO type used by the MongoDB data
 * layer and the SceneVO model, field by field, including the nested list of scene pairs. The
 * single-object methods do the copying. The list methods call them once per element, and the
 * pair-list helpers call the ScenePair overloads. As a result, every level returns null for null
 * input and keeps null list elements as nulls. The class has no fields.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * SceneMapper
 */
@Component
public class SceneMapperImpl implements SceneMapper {

    @Override
    public SceneVO do2vo(SceneDO t) {
        if (t == null) {
            return null;
        }

        SceneVO sceneVO = new SceneVO();

        sceneVO.setId(t.getId());
        sceneVO.setUuid(t.getUuid());
        sceneVO.setDesc(t.getDesc());
        sceneVO.setCreateTime(t.getCreateTime());
        sceneVO.setUpdateTime(t.getUpdateTime());
        sceneVO.setIsDelete(t.getIsDelete());
        sceneVO.setEnv(t.getEnv());
        sceneVO.setDomainCode(t.getDomainCode());
        sceneVO.setScenePairs(scenePairListToScenePairList(t.getScenePairs()));

        return sceneVO;
    }

    @Override
    public List<SceneVO> dos2vos(Collection<SceneDO> ts) {
        if (ts == null) {
            return null;
        }

        // The result has one entry per input element, in the collection's iteration order. A null
        // element stays null because do2vo returns null for it, so [a, null] becomes [vo(a),
        // null].
        List<SceneVO> list = new ArrayList<SceneVO>(ts.size());
        for (SceneDO sceneDO : ts) {
            list.add(do2vo(sceneDO));
        }

        return list;
    }

    @Override
    public SceneDO vo2do(SceneVO r) {
        if (r == null) {
            return null;
        }

        SceneDO sceneDO = new SceneDO();

        sceneDO.setId(r.getId());
        sceneDO.setUuid(r.getUuid());
        sceneDO.setDesc(r.getDesc());
        sceneDO.setCreateTime(r.getCreateTime());
        sceneDO.setUpdateTime(r.getUpdateTime());
        sceneDO.setIsDelete(r.getIsDelete());
        sceneDO.setEnv(r.getEnv());
        sceneDO.setDomainCode(r.getDomainCode());
        // This uses the helper ending in 1, which goes from VO to DO; the helper without the
        // suffix goes the other way. Swapping them would not compile, because the element types
        // differ.
        sceneDO.setScenePairs(scenePairListToScenePairList1(r.getScenePairs()));

        return sceneDO;
    }

    @Override
    public List<SceneDO> vos2dos(List<SceneVO> rs) {
        if (rs == null) {
            return null;
        }

        List<SceneDO> list = new ArrayList<SceneDO>(rs.size());
        for (SceneVO sceneVO : rs) {
            list.add(vo2do(sceneVO));
        }

        return list;
    }

    @Override
    public SceneVO.ScenePair do2vo(SceneDO.ScenePair scenePair) {
        if (scenePair == null) {
            return null;
        }

        SceneVO.ScenePair scenePair1 = new SceneVO.ScenePair();

        scenePair1.setSceneName( scenePair.getSceneName() );
        scenePair1.setSceneCode( scenePair.getSceneCode() );

        return scenePair1;
    }

    @Override
    public SceneDO.ScenePair vo2do(SceneVO.ScenePair scenePair) {
        if (scenePair == null) {
            return null;
        }

        SceneDO.ScenePair scenePair1 = new SceneDO.ScenePair();

        scenePair1.setSceneName( scenePair.getSceneName() );
        scenePair1.setSceneCode( scenePair.getSceneCode() );

        return scenePair1;
    }

    /**
     * An empty input list gives a new empty list, not null; only a null list gives null.
     */
    protected List<SceneVO.ScenePair> scenePairListToScenePairList(List<SceneDO.ScenePair> list) {
        if ( list == null ) {
            return null;
        }

        List<SceneVO.ScenePair> list1 = new ArrayList<SceneVO.ScenePair>( list.size() );
        for ( SceneDO.ScenePair scenePair : list ) {
            list1.add( do2vo( scenePair ) );
        }

        return list1;
    }

    protected List<SceneDO.ScenePair> scenePairListToScenePairList1(List<SceneVO.ScenePair> list) {
        if ( list == null ) {
            return null;
        }

        List<SceneDO.ScenePair> list1 = new ArrayList<SceneDO.ScenePair>( list.size() );
        for ( SceneVO.ScenePair scenePair : list ) {
            list1.add( vo2do( scenePair ) );
        }

        return list1;
    }
}

/*
 * Maps scene records between the web model Scene and SceneVO, including each record's nested list
 * of scene pairs, where each pair holds a scene name and a scene code. Record conversion copies
 * the shared scalar fields and passes the pair list to a protected helper, which converts each
 * pair through the public pair overloads of web2vo and vo2web. The list methods call the record
 * methods for each element, so nulls pass through at every level and element order is kept.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.web.model.Scene;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SceneWebMapperImpl implements SceneWebMapper {

    @Override
    public SceneVO web2vo(Scene web) {
        if (web == null) {
            return null;
        }

        SceneVO sceneVO = new SceneVO();

        sceneVO.setId(web.getId());
        sceneVO.setUuid(web.getUuid());
        sceneVO.setDesc(web.getDesc());
        sceneVO.setCreateTime(web.getCreateTime());
        sceneVO.setUpdateTime(web.getUpdateTime());
        sceneVO.setIsDelete(web.getIsDelete());
        sceneVO.setEnv(web.getEnv());
        sceneVO.setDomainCode(web.getDomainCode());
        // Each Scene.ScenePair is rebuilt as a new SceneVO.ScenePair, because the two pair types
        // are different classes. For example, a scene with pairs [(A, a1), (B, b1)] gives a VO
        // with two new pairs holding the same name and code in the same order.
        sceneVO.setScenePairs(scenePairListToScenePairList(web.getScenePairs()));

        return sceneVO;
    }

    @Override
    public List<SceneVO> webs2vos(List<Scene> webs) {
        if (webs == null) {
            return null;
        }

        List<SceneVO> list = new ArrayList<SceneVO>(webs.size());
        for (Scene scene : webs) {
            list.add(web2vo(scene));
        }

        return list;
    }

    @Override
    public Scene vo2web(SceneVO vo) {
        if (vo == null) {
            return null;
        }

        Scene scene = new Scene();

        scene.setId(vo.getId());
        scene.setUuid(vo.getUuid());
        scene.setDesc(vo.getDesc());
        scene.setCreateTime(vo.getCreateTime());
        scene.setUpdateTime(vo.getUpdateTime());
        scene.setIsDelete(vo.getIsDelete());
        scene.setEnv(vo.getEnv());
        scene.setDomainCode(vo.getDomainCode());
        // The reverse helper goes through vo2web(SceneVO.ScenePair), so sceneName and sceneCode
        // are the only pair fields carried across in either direction.
        scene.setScenePairs(scenePairVoListToScenePairList(vo.getScenePairs()));

        return scene;
    }

    @Override
    public List<Scene> vos2webs(List<SceneVO> vos) {
        if (vos == null) {
            return null;
        }

        List<Scene> list = new ArrayList<Scene>(vos.size());
        for (SceneVO sceneVO : vos) {
            list.add(vo2web(sceneVO));
        }

        return list;
    }

    /**
     * Overload resolution picks this method for a Scene.ScenePair argument and web2vo(Scene) for a
     * Scene argument, which is how both can share one name.
     */
    @Override
    public SceneVO.ScenePair web2vo(Scene.ScenePair scenePair) {
        if (scenePair == null) {
            return null;
        }

        SceneVO.ScenePair result = new SceneVO.ScenePair();

        result.setSceneName(scenePair.getSceneName());
        result.setSceneCode(scenePair.getSceneCode());

        return result;
    }

    @Override
    public Scene.ScenePair vo2web(SceneVO.ScenePair scenePair) {
        if (scenePair == null) {
            return null;
        }

        Scene.ScenePair result = new Scene.ScenePair();

        result.setSceneName(scenePair.getSceneName());
        result.setSceneCode(scenePair.getSceneCode());

        return result;
    }

    /**
     * A null pair in the list becomes a null entry because web2vo returns null for it. An empty
     * list gives a new empty list and a null list gives null.
     */
    protected List<SceneVO.ScenePair> scenePairListToScenePairList(List<Scene.ScenePair> list) {
        if (list == null) {
            return null;
        }

        List<SceneVO.ScenePair> result = new ArrayList<SceneVO.ScenePair>(list.size());
        for (Scene.ScenePair scenePair : list) {
            result.add(web2vo(scenePair));
        }

        return result;
    }

    /**
     * Mirrors scenePairListToScenePairList in the other direction, with the same presizing, order
     * and null handling.
     */
    protected List<Scene.ScenePair> scenePairVoListToScenePairList(List<SceneVO.ScenePair> list) {
        if (list == null) {
            return null;
        }

        List<Scene.ScenePair> result = new ArrayList<Scene.ScenePair>(list.size());
        for (SceneVO.ScenePair scenePair : list) {
            result.add(vo2web(scenePair));
        }

        return result;
    }
}

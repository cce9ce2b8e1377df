/*
 * Stores and reads the per-domain scene configuration, whose scene pairs each carry a name and
 * code, through SceneDAO and SceneMapper. Saves insert or update on the inherited doInsert check
 * and fire a LogEvent tagged REC_SCENE with the written object as JSON. Lookups go by id, page
 * filter or domain code, and loadSelector expands one domain's scene pairs into dropdown entries.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.event.log.LogEvent;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.SceneMapper;
import cn.selravan.loopstack.rec.admin.biz.service.SceneService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.SceneDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 场景服务: 每个领域一条场景配置, 内含多个场景对
 */
@Service
public class SceneServiceImpl implements SceneService {
    @Resource
    private SceneDAO        sceneDAO;
    @Resource
    private SceneMapper     sceneMapper;
    @Resource
    private EventDispatcher eventDispatcher;

    @Override
    public List<SceneVO> queryAll() {
        return sceneMapper.dos2vos(sceneDAO.queryAll());
    }

    @Override
    public void save(SceneVO scene) {
        if (doInsert(scene)) {
            SceneDO insert = sceneMapper.vo2do(scene);
            sceneDAO.insert(insert);
            // The create log is built from the DO given to insert, the update log from the VO as
            // received.
            eventDispatcher.fire(new LogEvent(insert.getUuid(), ModuleTypeEnum.REC_SCENE,
                JSONUtil.toJsonStr(insert), LogOperatorTypeEnum.CREATE));
        } else {
            sceneDAO.update(sceneMapper.vo2do(scene));
            eventDispatcher.fire(new LogEvent(scene.getUuid(), ModuleTypeEnum.REC_SCENE,
                JSONUtil.toJsonStr(scene), LogOperatorTypeEnum.UPDATE));
        }
    }

    @Override
    public SceneVO queryById(String id) {
        return sceneMapper.do2vo(sceneDAO.queryOneById(id));
    }

    @Override
    public PageList<SceneVO> queryPage(SceneVO scene, int pageNum, int pageSize) {
        // The mapped VO is the filter; the paginator from the DAO page is reused with the data
        // mapped back to VOs.
        PageList<SceneDO> pageQuery = sceneDAO.pageQuery(sceneMapper.vo2do(scene), pageNum, pageSize);
        return new PageList<>(sceneMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }

    @Override
    public SceneVO queryByDomainCode(String domainCode) {
        return sceneMapper.do2vo(sceneDAO.queryByDomainCode(domainCode));
    }

    /**
     * 下拉: 领域下每个场景对一项, 文本为带有效标记的场景名, 值为场景编码
     */
    @Override
    public List<TextValue> loadSelector(String domainCode) {
        SceneVO scene = queryByDomainCode(domainCode);
        // A missing scene for the domain and a scene without pairs both give an empty list rather
        // than null.
        if (scene == null || CollectionUtils.isEmpty(scene.getScenePairs())) {
            return Lists.newArrayList();
        }
        // The deleted flag lives on the scene, not on the pair, so one format applies to every
        // pair: if the scene is deleted, all its pairs get DELETED_FORMAT labels.
        String format = isDeleted(scene) ? DELETED_FORMAT : NOT_DELETED_FORMAT;
        List<TextValue> textValues = Lists.newArrayList();
        for (SceneVO.ScenePair scenePair : scene.getScenePairs()) {
            textValues.add(new TextValue(String.format(format, scenePair.getSceneName()), scenePair.getSceneCode()));
        }
        return textValues;
    }
}

package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;

import java.util.List;

/**
 * 场景DAO
 */
public interface SceneDAO {

    void insert(SceneDO sceneDO);

    void update(SceneDO sceneDO);

    List<SceneDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<SceneDO> pageQuery(SceneDO sceneDO, int pageNum, int pageSize);

    SceneDO queryOneById(String _id);

    /**
     * The one scene record of a domain, or null.
     */
    SceneDO queryByDomainCode(String domainCode);
}

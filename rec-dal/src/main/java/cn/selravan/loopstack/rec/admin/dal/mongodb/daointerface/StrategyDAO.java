package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;

import java.util.List;

/**
 * 策略DAO
 */
public interface StrategyDAO {

    void insert(StrategyDO strategyDO);

    void update(StrategyDO strategyDO);

    List<StrategyDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<StrategyDO> pageQuery(StrategyDO strategyDO, int pageNum, int pageSize);

    StrategyDO queryOneById(String _id);

    /**
     * Exact name within the domain, or null.
     */
    StrategyDO queryByStrategyName(String domainCode, String strategyName);

    List<StrategyDO> queryByDomainCode(String domainCode);

    /**
     * The strategy of a scene in the domain, or null.
     */
    StrategyDO queryBySceneCode(String domainCode, String sceneCode);
}

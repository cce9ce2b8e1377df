package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.biz.model.StrategyDebugResult;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import java.util.List;

public interface StrategyService extends BaseService<StrategyVO> {

    /**
     * query all
     * 
     * @return
     */
    List<StrategyVO> queryAll();

    /**
     * save
     * 
     * @param strategy
     */
    void save(StrategyVO strategy);

    /**
     * query by id
     * 
     * @param id
     * @return
     */
    StrategyVO queryById(String id);

    /**
     * query page
     * 
     * @param strategy
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<StrategyVO> queryPage(StrategyVO strategy, int pageNum, int pageSize);

    /**
     * 根据strategyName查询
     * 
     * @param domainCode
     * @param strategyName
     * @return
     */
    StrategyVO queryByStrategyName(String domainCode, String strategyName);

    /**
     * 调试
     * 
     * @param strategy
     * @param testData
     * @return
     */
    StrategyDebugResult debug(StrategyVO strategy, String testData);

    /**
     * 根据scene code 查询
     * 
     * @param domainCode
     * @param sceneCode
     * @return
     */
    StrategyVO queryBySceneCode(String domainCode, String sceneCode);
}

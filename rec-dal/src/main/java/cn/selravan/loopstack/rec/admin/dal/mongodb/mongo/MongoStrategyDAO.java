/*
 * Persists strategies in the "rec-strategy" collection and scopes every read to DEFAULT_ENV.
 * pageQuery combines up to three optional filters: exact domainCode, a case-insensitive literal
 * contains on strategyName, and exact sceneCode. Blank fields are skipped, so an all-blank probe
 * lists every strategy in the environment, newest first. The name and scene lookups also require
 * the domainCode, so the same name or scene can exist in different domains.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.StrategyDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service("strategyDAO")
public class MongoStrategyDAO extends AbstractBaseDAO<StrategyDO> implements StrategyDAO {

    @Override
    public void insert(StrategyDO strategyDO) {
        super.insert(strategyDO);
        // insert fails on an existing _id, whereas update's save replaces or creates the document.
        mongoTemplate.insert(strategyDO, "rec-strategy");
    }

    @Override
    public void update(StrategyDO strategyDO) {
        super.update(strategyDO);
        mongoTemplate.save(strategyDO, "rec-strategy");
    }

    @Override
    public List<StrategyDO> queryAll() {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-strategy");
    }

    @Override
    public PageList<StrategyDO> pageQuery(StrategyDO strategyDO, int pageNum, int pageSize) {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(strategyDO.getDomainCode())) {
            criteria.and("domainCode").is(strategyDO.getDomainCode());
        }
        if (StringUtils.isNotBlank(strategyDO.getStrategyName())) {
            // Pattern.quote keeps the input literal: "v1.0" matches "Rank-V1.0-test" but not
            // "v100".
            criteria.and("strategyName").regex("^.*" + Pattern.quote(strategyDO.getStrategyName()) + ".*$", "i");
        }
        if (StringUtils.isNotBlank(strategyDO.getSceneCode())) {
            criteria.and("sceneCode").is(strategyDO.getSceneCode());
        }
        Query query = new Query(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        // The helper takes pageSize before pageNum.
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-strategy");
    }

    @Override
    public StrategyDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-strategy");
    }

    @Override
    public StrategyDO queryByStrategyName(String domainCode, String strategyName) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        criteria.and("strategyName").is(strategyName);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-strategy");
    }

    @Override
    public List<StrategyDO> queryByDomainCode(String domainCode) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-strategy");
    }

    /**
     * If several strategies in the domain use this sceneCode, no sort decides which one findOne
     * returns.
     */
    @Override
    public StrategyDO queryBySceneCode(String domainCode, String sceneCode) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        criteria.and("sceneCode").is(sceneCode);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-strategy");
    }
}

/*
 * Persists scenes in the "rec-scene" collection, limiting every read to DEFAULT_ENV. Writes run
 * the base-class hook before inserting or saving the same object. Paged search filters only by
 * exact domainCode and sorts newest first. queryByDomainCode returns a single scene rather than a
 * list.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.SceneDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.SceneDO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 场景DAO实现
 */
@Service("sceneDAO")
public class MongoSceneDAO extends AbstractBaseDAO<SceneDO> implements SceneDAO {

    @Override
    public void insert(SceneDO sceneDO) {
        super.insert(sceneDO);
        // insert fails if the _id already exists; update uses save, which overwrites or creates.
        mongoTemplate.insert(sceneDO, "rec-scene");
    }

    @Override
    public void update(SceneDO sceneDO) {
        super.update(sceneDO);
        mongoTemplate.save(sceneDO, "rec-scene");
    }

    @Override
    public List<SceneDO> queryAll() {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-scene");
    }

    @Override
    public PageList<SceneDO> pageQuery(SceneDO sceneDO, int pageNum, int pageSize) {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(sceneDO.getDomainCode())) {
            criteria.and("domainCode").is(sceneDO.getDomainCode());
        }

        Query query = new Query(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        // The helper receives pageSize before pageNum.
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-scene");
    }

    @Override
    public SceneDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-scene");
    }

    /**
     * If several scenes in DEFAULT_ENV share this domainCode, no sort fixes which one findOne
     * returns. It returns null when there is none.
     */
    @Override
    public SceneDO queryByDomainCode(String domainCode) {
        // 下面是查询条件
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-scene");
    }

}

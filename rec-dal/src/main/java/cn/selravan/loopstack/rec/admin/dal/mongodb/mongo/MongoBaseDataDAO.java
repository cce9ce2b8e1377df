/*
 * Stores and reads BaseDataDO records in the "rec-base-data" Mongo collection for BaseDataDAO.
 * Writes first run the AbstractBaseDAO hooks, which stamp uuid, times and env. Every read adds env
 * = DEFAULT_ENV, so documents stored under any other env are never returned. Paging builds a
 * filtered, sorted query and hands it to the shared pageQuery helper, which counts, skips and
 * limits.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.BaseDataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 基础数据DAO实现
 */
@Service("baseDataDAO")
public class MongoBaseDataDAO extends AbstractBaseDAO<BaseDataDO> implements BaseDataDAO {

    @Override
    public void insert(BaseDataDO baseDataDO) {
        // The hook must run before the write. It generates a snowflake uuid when blank and sets
        // createTime, updateTime and env, and every query here filters on env.
        super.insert(baseDataDO);
        mongoTemplate.insert(baseDataDO, "rec-base-data");
    }

    @Override
    public void update(BaseDataDO baseDataDO) {
        super.update(baseDataDO);
        // save replaces the whole stored document by id, or inserts when id is null. The object
        // should therefore carry the env and createTime it was loaded with, since a null env would
        // hide the record from every query here.
        mongoTemplate.save(baseDataDO, "rec-base-data");
    }

    @Override
    public List<BaseDataDO> queryAll() {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-base-data");
    }

    @Override
    public PageList<BaseDataDO> pageQuery(BaseDataDO baseDataDO, int pageNum, int pageSize) {
        // Blank filter fields are skipped, so an empty BaseDataDO pages over every record of the
        // env. isDelete is not part of the filter.
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(baseDataDO.getDomainCode())) {
            criteria.and("domainCode").is(baseDataDO.getDomainCode());
        }
        if (StringUtils.isNotBlank(baseDataDO.getFieldName())) {
            // Case-insensitive literal substring match on the field name. Pattern.quote keeps
            // characters such as '.' literal, so "a.b" does not match "axb".
            criteria.and("fieldName").regex("^.*" + Pattern.quote(baseDataDO.getFieldName()) + ".*$", "i");
        }

        Query query = new Query(criteria);
        // The sort is set before the helper adds skip and limit, so pages follow newest-first
        // order. pageNum 3 with pageSize 10 skips 20 and returns up to 10.
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-base-data");
    }

    @Override
    public BaseDataDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        // findOne returns null when the id is unknown or the document has another env.
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-base-data");
    }

    @Override
    public BaseDataDO queryByFieldNameAndDomainCode(String domainCode, String fieldName) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        // The field name is matched exactly here, unlike the regex in pageQuery. Returns null
        // when nothing matches.
        criteria.and("fieldName").is(fieldName);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-base-data");
    }

    @Override
    public List<BaseDataDO> queryByDomainCode(String domainCode) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        // An unknown domain yields an empty list rather than null.
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-base-data");
    }

    @Override
    public BaseDataDO queryByUuid(String baseDataUuid) {
        // Looks up by the business uuid set in the insert hook, not by the Mongo _id, and returns
        // null when absent.
        Criteria criteria = Criteria.where("uuid").is(baseDataUuid);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-base-data");
    }

}

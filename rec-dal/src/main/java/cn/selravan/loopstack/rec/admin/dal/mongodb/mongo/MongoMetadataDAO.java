/*
 * Stores and reads metadata records in the "rec-metadata" collection through the inherited
 * mongoTemplate. Every read also requires env to equal DEFAULT_ENV, so records of other
 * environments are never returned. Writes first call the base-class hook and then persist the same
 * object. Reads build a Criteria, wrap it in a Query, and pass it to find, findOne or the
 * inherited pageQuery helper.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.MetadataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 元数据DAO实现
 */
@Service("metadataDAO")
public class MongoMetadataDAO extends AbstractBaseDAO<MetadataDO> implements MetadataDAO {

    @Override
    public void insert(MetadataDO metadataDO) {
        // The base hook runs before the write, so any field it sets on the object is stored with
        // it.
        super.insert(metadataDO);
        // insert fails if a document with the same _id already exists, unlike save in update.
        mongoTemplate.insert(metadataDO, "rec-metadata");
    }

    @Override
    public void update(MetadataDO metadataDO) {
        super.update(metadataDO);
        // save replaces the stored document that has this _id, or inserts it when there is none.
        mongoTemplate.save(metadataDO, "rec-metadata");
    }

    @Override
    public List<MetadataDO> queryAll() {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-metadata");
    }

    @Override
    public PageList<MetadataDO> pageQuery(MetadataDO metadataDO, int pageNum, int pageSize) {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(metadataDO.getDomainCode())) {
            criteria.and("domainCode").is(metadataDO.getDomainCode());
        }
        if (StringUtils.isNotBlank(metadataDO.getMetadataName())) {
            // Pattern.quote matches the name literally and "i" ignores case, so "a.b" finds
            // "XA.Bz" but not "axb".
            criteria.and("metadataName").regex("^.*" + Pattern.quote(metadataDO.getMetadataName()) + ".*$", "i");
        }

        Query query = new Query(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        // The helper takes pageSize before pageNum, the reverse of this method's parameter order.
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-metadata");
    }

    @Override
    public MetadataDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-metadata");
    }

    @Override
    public MetadataDO queryByMetadataName(String metadataName, String domainCode) {
        Criteria criteria = Criteria.where("metadataName").is(metadataName);
        criteria.and("env").is(DEFAULT_ENV);
        criteria.and("domainCode").is(domainCode);
        Query query = new Query(criteria);
        // No sort is applied, so if several records share a name and domain, the one returned is
        // not fixed; returns null when none match.
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-metadata");
    }

    @Override
    public List<MetadataDO> queryByDomainCode(String domainCode) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-metadata");
    }

    @Override
    public MetadataDO queryByUuid(String metadataUuid) {
        Criteria criteria = Criteria.where("uuid").is(metadataUuid);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-metadata");
    }

}

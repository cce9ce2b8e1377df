/*
 * Persists DomainDO records in the "rec-domain" collection behind DomainDAO. Writes go through the
 * AbstractBaseDAO hooks. Each single lookup, whether by _id, name or code, adds env = DEFAULT_ENV
 * and returns one document or null. pageQuery combines a substring name filter and an exact code
 * filter with newest-first paging.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DomainDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 领域DAO实现
 */
@Service("domainDAO")
public class MongoDomainDAO extends AbstractBaseDAO<DomainDO> implements DomainDAO {

    @Override
    public void insert(DomainDO domainDO) {
        // The hook sets uuid when blank, both times and env before the insert. A document whose
        // _id already exists makes the insert fail rather than overwrite.
        super.insert(domainDO);
        mongoTemplate.insert(domainDO, "rec-domain");
    }

    @Override
    public void update(DomainDO domainDO) {
        super.update(domainDO);
        // Unlike insert, save overwrites an existing document with the same _id, after updateTime
        // is refreshed.
        mongoTemplate.save(domainDO, "rec-domain");
    }

    @Override
    public List<DomainDO> queryAll() {
        // Returns all domains of the env, with no paging or sort.
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-domain");
    }

    @Override
    public PageList<DomainDO> pageQuery(DomainDO domainDO, int pageNum, int pageSize) {
        // With both filters blank, every domain of the env is paged.
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(domainDO.getDomainName())) {
            // Case-insensitive literal substring match. Pattern.quote keeps regex characters in
            // the name literal.
            criteria.and("domainName").regex("^.*" + Pattern.quote(domainDO.getDomainName()) + ".*$", "i");
        }
        if (StringUtils.isNotBlank(domainDO.getDomainCode())) {
            // The code must match exactly, unlike the name.
            criteria.and("domainCode").is(domainDO.getDomainCode());
        }

        Query query = new Query(criteria);
        // Sorting by createTime descending puts the newest domains on page 1, which skips 0
        // documents since pageNum is 1-based.
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-domain");
    }

    @Override
    public DomainDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-domain");
    }

    @Override
    public DomainDO queryByDomainName(String domainName) {
        // Exact match, unlike the regex in pageQuery. Returns null when nothing matches.
        Criteria criteria = Criteria.where("domainName").is(domainName);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-domain");
    }

    @Override
    public DomainDO queryByDomainCode(String domainCode) {
        // Codes are not checked for uniqueness here, so findOne hands back one match or null.
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-domain");
    }

}

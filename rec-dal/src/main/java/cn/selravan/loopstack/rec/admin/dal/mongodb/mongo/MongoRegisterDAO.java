/*
 * Keeps client registration records in the "rec-register" collection, scoped to DEFAULT_ENV for
 * every read and delete. It offers writes through the base-class hooks, a paged search, lookups
 * and removal by _id. The domain is stored in the "domain" field, and both queryByDomainCode and
 * queryUnionOne filter on that field.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.RegisterDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.RegisterDO;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service("registerDAO")
public class MongoRegisterDAO extends AbstractBaseDAO<RegisterDO> implements RegisterDAO {

    @Override
    public void insert(RegisterDO registerDO) {
        super.insert(registerDO);
        // insert fails on an existing _id, while update's save overwrites or creates the document.
        mongoTemplate.insert(registerDO, "rec-register");
    }

    @Override
    public void update(RegisterDO registerDO) {
        super.update(registerDO);
        mongoTemplate.save(registerDO, "rec-register");
    }

    @Override
    public List<RegisterDO> queryAll() {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-register");
    }

    @Override
    public PageList<RegisterDO> pageQuery(RegisterDO registerDO, int pageNum, int pageSize) {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(registerDO.getAppName())) {
            // Case-insensitive literal contains match: "Rec" finds "my-rec-app", and regex
            // characters in the input are not interpreted.
            criteria.and("appName").regex("^.*" + Pattern.quote(registerDO.getAppName()) + ".*$", "i");
        }
        if (StringUtils.isNotBlank(registerDO.getDomain())) {
            criteria.and("domain").is(registerDO.getDomain());
        }

        Query query = new Query(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        // pageSize is passed before pageNum here, the opposite of this method's parameters.
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-register");
    }

    @Override
    public RegisterDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);

        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-register");
    }

    /**
     * Deletes only when both the _id and env match; an unknown id or a record from another
     * environment removes nothing, and no error is raised.
     */
    @Override
    public void deleteById(String id) {
        Criteria criteria = Criteria.where("_id").is(id);
        criteria.and("env").is(DEFAULT_ENV);

        Query query = new Query(criteria);
        mongoTemplate.remove(query, COLLECTION_CLASS, "rec-register");
    }

    /**
     * The domainCode argument is matched against the "domain" field.
     */
    @Override
    public List<RegisterDO> queryByDomainCode(String domainCode) {
        // 下面是查询条件
        Criteria criteria = Criteria.where("domain").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-register");
    }

    /**
     * Identifies one client endpoint: domain, clientAddress and clientPort must all match within
     * DEFAULT_ENV. Returns null when that endpoint is not registered. The port is compared as a
     * number, so 8080 matches a stored 8080.
     */
    @Override
    public RegisterDO queryUnionOne(String domain, String clientAddress, int clientPort) {
        // 下面是查询条件
        Criteria criteria = Criteria.where("domain").is(domain);
        criteria.and("env").is(DEFAULT_ENV);
        criteria.and("clientAddress").is(clientAddress);
        criteria.and("clientPort").is(clientPort);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-register");
    }
}

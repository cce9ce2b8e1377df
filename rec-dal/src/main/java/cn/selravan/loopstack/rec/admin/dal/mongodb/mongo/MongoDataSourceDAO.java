/*
 * Stores and reads DataSourceDO records in the "rec-data-source" collection behind DataSourceDAO.
 * Inserts and updates pass through the AbstractBaseDAO hooks before reaching MongoTemplate. Every
 * query pins env to DEFAULT_ENV, so the env set by the hook is what makes a record visible.
 * pageQuery builds optional filters and delegates counting, skip and limit to the shared helper.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DataSourceDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 数据源DAO实现
 */
@Service("dataSourceDAO")
public class MongoDataSourceDAO extends AbstractBaseDAO<DataSourceDO> implements DataSourceDAO {

    @Override
    public void insert(DataSourceDO dataSourceDO) {
        // Runs the base hook first. Without it the stored document would lack the env value every
        // read filters on and would never be found.
        super.insert(dataSourceDO);
        mongoTemplate.insert(dataSourceDO, "rec-data-source");
    }

    @Override
    public void update(DataSourceDO dataSourceDO) {
        super.update(dataSourceDO);
        // updateTime is refreshed, then save overwrites the document with the same _id in full, so
        // fields left null on the object are stored as null.
        mongoTemplate.save(dataSourceDO, "rec-data-source");
    }

    @Override
    public List<DataSourceDO> queryAll() {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-data-source");
    }

    @Override
    public PageList<DataSourceDO> pageQuery(DataSourceDO dataSourceDO, int pageNum, int pageSize) {
        // The env clause is always present. domainCode and dataSourceName only narrow the result
        // when non-blank.
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(dataSourceDO.getDomainCode())) {
            criteria.and("domainCode").is(dataSourceDO.getDomainCode());
        }
        if (StringUtils.isNotBlank(dataSourceDO.getDataSourceName())) {
            // Matches anywhere in the name, ignoring case, with the user text quoted so it cannot
            // act as a regex.
            criteria.and("dataSourceName").regex("^.*" + Pattern.quote(dataSourceDO.getDataSourceName()) + ".*$", "i");
        }

        Query query = new Query(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        // The helper takes pageSize before pageNum and counts the total before limiting. With 25
        // matches, pageNum 2 and pageSize 10 give items 11 to 20, with total 25.
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-data-source");
    }

    @Override
    public DataSourceDO queryOneById(String _id) {
        Criteria criteria = Criteria.where("_id").is(_id);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-data-source");
    }

    @Override
    public DataSourceDO queryByDataSourceName(String domainCode, String dataSourceName) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        // Exact name within the domain, and domainCode is the first parameter. If several
        // documents match, findOne returns just one of them, and it returns null if none match.
        criteria.and("dataSourceName").is(dataSourceName);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-data-source");
    }

    @Override
    public List<DataSourceDO> queryByDomainCode(String domainCode) {
        Criteria criteria = Criteria.where("domainCode").is(domainCode);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.find(query, COLLECTION_CLASS, "rec-data-source");
    }

    @Override
    public DataSourceDO queryByUuid(String dataSourceUuid) {
        // Matches the uuid generated by the insert hook, the value a strategy holds in
        // StrategyDO.dataSourceUuid.
        Criteria criteria = Criteria.where("uuid").is(dataSourceUuid);
        criteria.and("env").is(DEFAULT_ENV);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, COLLECTION_CLASS, "rec-data-source");
    }

}

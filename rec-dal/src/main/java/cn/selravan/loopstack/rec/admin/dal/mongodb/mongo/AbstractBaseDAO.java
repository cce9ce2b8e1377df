package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.Paginator;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDO;
import cn.selravan.loopstack.rec.admin.dal.utils.IDHolder;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.GenericTypeResolver;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;

/**
 * Base of the Mongo DAOs: the template, the stored class, the env every document is written and
 * read under, the insert/update hooks for BaseDO records and paging.
 *
 * @param <T> the stored type
 */
public abstract class AbstractBaseDAO<T> {

    /**
     * Every document is written with this env, and every query filters on it.
     */
    protected static final String DEFAULT_ENV = "default";

    @Resource
    protected MongoTemplate mongoTemplate;

    /**
     * The type argument of the concrete DAO, e.g. SceneDO for MongoSceneDAO.
     */
    protected final Class<T> COLLECTION_CLASS;

    @SuppressWarnings("unchecked")
    protected AbstractBaseDAO() {
        // Resolved through the whole hierarchy, so a proxy subclass still finds it.
        this.COLLECTION_CLASS = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), AbstractBaseDAO.class);
    }

    /**
     * Runs before an insert: a uuid when it has none, both times now, env = DEFAULT_ENV.
     */
    protected void insert(BaseDO baseDO) {
        if (StringUtils.isBlank(baseDO.getUuid())) {
            baseDO.setUuid(IDHolder.generateNoBySnowFlakeDefaultPrefix());
        }
        Date now = new Date();
        baseDO.setCreateTime(now);
        baseDO.setUpdateTime(now);
        baseDO.setEnv(DEFAULT_ENV);
    }

    /**
     * Runs before an update: updateTime now.
     */
    protected void update(BaseDO baseDO) {
        baseDO.setUpdateTime(new Date());
    }

    /**
     * One page of the query's results. The total counts every match; skip and limit are then set
     * on the query.
     *
     * @param pageNum 1-based
     */
    protected PageList<T> pageQuery(Query query, Class<T> clazz, int pageSize, int pageNum, String collectionName) {
        long total = mongoTemplate.count(query, clazz, collectionName);
        query.skip((long) (pageNum - 1) * pageSize).limit(pageSize);
        List<T> data = mongoTemplate.find(query, clazz, collectionName);
        return new PageList<>(data, new Paginator(pageNum, pageSize, total));
    }
}

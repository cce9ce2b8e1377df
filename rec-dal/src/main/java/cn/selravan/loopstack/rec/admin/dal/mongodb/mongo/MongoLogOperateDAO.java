package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.LogOperateDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.LogOperateDO;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 操作日志DAO实现. LogOperateDO is not a BaseDO, so the base hooks do not apply; insert sets the
 * env and createTime itself.
 */
@Service("logOperateDAO")
public class MongoLogOperateDAO extends AbstractBaseDAO<LogOperateDO> implements LogOperateDAO {

    @Override
    public void insert(LogOperateDO logOperateDO) {
        logOperateDO.setCreateTime(new Date());
        // Same env as every other document, so pageQuery finds it.
        logOperateDO.setEnv(DEFAULT_ENV);
        mongoTemplate.insert(logOperateDO, "rec-log-operate");
    }

    @Override
    public PageList<LogOperateDO> pageQuery(String targetId, String module, int pageNum, int pageSize) {
        Criteria criteria = Criteria.where("env").is(DEFAULT_ENV);
        // 下面是查询条件
        if (StringUtils.isNotBlank(targetId)) {
            criteria.and("targetId").is(targetId);
        }
        if (StringUtils.isNotBlank(module)) {
            // The module is stored as the ModuleTypeEnum code, so this is an exact match.
            criteria.and("module").is(module);
        }

        Query query = new Query(criteria);
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        // The helper takes pageSize before pageNum. Newest entries come first.
        return pageQuery(query, COLLECTION_CLASS, pageSize, pageNum, "rec-log-operate");
    }

}

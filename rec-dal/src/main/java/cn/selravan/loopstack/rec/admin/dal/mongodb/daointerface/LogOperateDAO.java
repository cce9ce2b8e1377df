package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.LogOperateDO;

/**
 * 操作日志DAO
 */
public interface LogOperateDAO {

    void insert(LogOperateDO logOperateDO);

    /**
     * Newest first. A blank targetId or module does not filter.
     *
     * @param targetId uuid of the logged record
     * @param module   ModuleTypeEnum code
     * @param pageNum  1-based
     */
    PageList<LogOperateDO> pageQuery(String targetId, String module, int pageNum, int pageSize);
}

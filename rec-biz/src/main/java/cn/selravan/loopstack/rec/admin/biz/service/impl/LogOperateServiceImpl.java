/*
 * Writes operation log records to MongoDB and pages them back, mapping LogOperateVO to
 * LogOperateDO on insert and each stored page back to VOs.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.selravan.loopstack.rec.admin.biz.mapper.config.LogOperateMapper;
import cn.selravan.loopstack.rec.admin.biz.service.LogOperateService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.LogOperateDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.LogOperateDO;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 操作日志服务
 */
@Service
public class LogOperateServiceImpl implements LogOperateService {
    @Resource
    private LogOperateDAO    logOperateDAO;
    @Resource
    private LogOperateMapper logOperateMapper;

    @Override
    public void log(LogOperateVO logOperateVO) {
        // No uuid or duplicate check happens here before the insert.
        logOperateDAO.insert(logOperateMapper.vo2do(logOperateVO));
    }

    /**
     * targetId 为配置的uuid, module 为模块编码, 为空时不过滤
     */
    @Override
    public PageList<LogOperateVO> queryPage(String targetId, String module, int pageNum, int pageSize) {
        PageList<LogOperateDO> pageQuery = logOperateDAO.pageQuery(targetId, module, pageNum, pageSize);
        // Only the records are converted; the paginator from the DAO result is passed through as
        // is.
        return new PageList<>(logOperateMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }
}

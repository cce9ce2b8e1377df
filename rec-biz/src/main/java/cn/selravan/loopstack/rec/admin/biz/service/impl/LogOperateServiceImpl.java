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
        logOperateDAO.insert(logOperateMapper.vo2do(logOperateVO));
    }

    /**
     * expId 为配置的uuid(targetId), typeCode 为模块编码, 为空时不过滤
     */
    @Override
    public PageList<LogOperateVO> queryPage(String expId, String typeCode, int pageNum, int pageSize) {
        PageList<LogOperateDO> pageQuery = logOperateDAO.pageQuery(expId, typeCode, pageNum, pageSize);
        return new PageList<>(logOperateMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }
}

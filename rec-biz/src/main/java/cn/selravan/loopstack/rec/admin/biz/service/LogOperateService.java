package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;

/**
 * 操作日志服务
 **/
public interface LogOperateService {
    /**
     *  日志增
     *
     * @param logOperateVO 日志操作
     */
    void log(LogOperateVO logOperateVO);

    /**
     * 分页查询
     *
     * @param targetId 配置的uuid
     * @param module 模块编码
     * @param pageNum 页面编号
     * @param pageSize 页面大小
     * @return {@link PageList}<{@link LogOperateVO}>
     */
    PageList<LogOperateVO> queryPage(String targetId, String module, int pageNum, int pageSize);
}

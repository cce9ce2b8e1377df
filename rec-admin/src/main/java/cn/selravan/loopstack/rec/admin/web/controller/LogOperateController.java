/*
 * Read-only REST endpoint under /rec/logOperate that pages operation log entries. It maps each
 * LogOperateVO to the LogOperate web model, where enum fields become their codes.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.service.LogOperateService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.web.mapper.LogOperateWebMapper;
import cn.selravan.loopstack.rec.admin.web.model.LogOperate;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;
import cn.selravan.loopstack.rec.common.result.R;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作日志
 */
@RestController
@RequestMapping("/rec/logOperate")
public class LogOperateController {

    @Resource
    private LogOperateService   logOperateService;
    @Resource
    private LogOperateWebMapper logOperateWebMapper;

    /**
     * 请求体（可省略）中的 targetId、module 为过滤条件
     */
    @PostMapping("/queryPage")
    public R<PageList<LogOperate>> queryPage(@RequestBody(required = false) LogOperate logOperate,
                                             @RequestParam(defaultValue = "1") int pageNum,
                                             @RequestParam(defaultValue = "10") int pageSize) {
        // Only targetId and module are read from the body; other fields such as operatorType or
        // env do not narrow the query. An absent body gives null for both, and the service
        // receives them as they are.
        LogOperate filter = logOperate == null ? new LogOperate() : logOperate;
        PageList<LogOperateVO> page = logOperateService.queryPage(filter.getTargetId(), filter.getModule(), pageNum, pageSize);
        // Each entry is mapped through LogOperateWebMapper.vo2web, and the paginator is passed
        // through unchanged.
        return R.ok(new PageList<>(logOperateWebMapper.vos2webs(page.getData()), page.getPaginator()));
    }
}

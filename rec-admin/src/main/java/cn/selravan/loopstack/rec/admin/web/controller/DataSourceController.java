/*
 * REST endpoints for data sources under /rec/dataSource. Unlike the other config controllers there
 * is no web model or mapper: request bodies bind straight to DataSourceVO, and DataSourceService
 * results go back unchanged inside R.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.model.DataSourceDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.DataSourceService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;
import cn.selravan.loopstack.rec.common.result.R;
import cn.selravan.loopstack.rec.common.result.ResultCodes;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据源，直接收发 DataSourceVO
 */
@RestController
@RequestMapping("/rec/dataSource")
public class DataSourceController {

    @Resource
    private DataSourceService dataSourceService;

    @PostMapping("/queryPage")
    public R<PageList<DataSourceVO>> queryPage(@RequestBody(required = false) DataSourceVO dataSource,
                                               @RequestParam(defaultValue = "1") int pageNum,
                                               @RequestParam(defaultValue = "10") int pageSize) {
        // An absent body becomes an empty DataSourceVO, so the service always gets a non-null
        // filter; pageNum starts at 1 and pageSize defaults to 10.
        return R.ok(dataSourceService.queryPage(dataSource == null ? new DataSourceVO() : dataSource, pageNum, pageSize));
    }

    @GetMapping("/queryById")
    public R<DataSourceVO> queryById(@RequestParam String id) {
        return R.ok(dataSourceService.queryById(id));
    }

    @PostMapping("/save")
    public R<Void> save(@RequestBody DataSourceVO dataSource) {
        dataSourceService.save(dataSource);
        return R.ok();
    }

    @GetMapping("/loadSelector")
    public R<List<TextValue>> loadSelector(@RequestParam String domainCode) {
        // Requires domainCode; the options come straight from the service.
        return R.ok(dataSourceService.loadSelector(domainCode));
    }

    /**
     * 运行请求体中的脚本或 HTTP 请求；失败时 message 为失败原因，data 仍为调试结果
     */
    @PostMapping("/debug")
    public R<DataSourceDebugResult> debug(@RequestBody DataSourceVO dataSource) {
        DataSourceDebugResult result = dataSourceService.debug(dataSource);
        // The body is run as given and is not saved first. A failed run keeps HTTP 200 and reports
        // FAIL_SYSTEM, with the exception message in R.
        return result.isSuccess() ? R.ok(result) : new R<>(ResultCodes.FAIL_SYSTEM, result.getExceptionMessage(), result);
    }
}

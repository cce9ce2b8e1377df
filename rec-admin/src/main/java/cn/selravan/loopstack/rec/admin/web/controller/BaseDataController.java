/*
 * REST endpoints for base data records under /rec/baseData. Each request body arrives as the
 * BaseData web model, BaseDataWebMapper turns it into a BaseDataVO for BaseDataService, and
 * results are mapped back to the web model and wrapped in R. Paged queries keep the service's
 * paginator and convert only the page's data list.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.model.BaseDataDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.BaseDataService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.web.mapper.BaseDataWebMapper;
import cn.selravan.loopstack.rec.admin.web.model.BaseData;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;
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
 * 基础数据
 */
@RestController
@RequestMapping("/rec/baseData")
public class BaseDataController {

    @Resource
    private BaseDataService   baseDataService;
    @Resource
    private BaseDataWebMapper baseDataWebMapper;

    @PostMapping("/queryPage")
    public R<PageList<BaseData>> queryPage(@RequestBody(required = false) BaseData baseData,
                                           @RequestParam(defaultValue = "1") int pageNum,
                                           @RequestParam(defaultValue = "10") int pageSize) {
        // A missing body is replaced by an empty BaseData, so the mapper, which maps null to null,
        // gives the service an empty filter rather than null.
        PageList<BaseDataVO> page = baseDataService
            .queryPage(baseDataWebMapper.web2vo(baseData == null ? new BaseData() : baseData), pageNum, pageSize);
        return R.ok(new PageList<>(baseDataWebMapper.vos2webs(page.getData()), page.getPaginator()));
    }

    @GetMapping("/queryById")
    public R<BaseData> queryById(@RequestParam String id) {
        return R.ok(baseDataWebMapper.vo2web(baseDataService.queryById(id)));
    }

    @PostMapping("/save")
    public R<Void> save(@RequestBody BaseData baseData) {
        baseDataService.save(baseDataWebMapper.web2vo(baseData));
        return R.ok();
    }

    @GetMapping("/loadSelector")
    public R<List<TextValue>> loadSelector(@RequestParam String domainCode) {
        // Returns the options for a single domain exactly as the service builds them, with no
        // mapping.
        return R.ok(baseDataService.loadSelector(domainCode));
    }

    /**
     * 用 testData（JSON 对象）运行请求体中的脚本；失败时 message 为失败原因，data 仍为调试结果
     */
    @PostMapping("/debug")
    public R<BaseDataDebugResult> debug(@RequestBody BaseData baseData,
                                        @RequestParam(required = false) String testData) {
        BaseDataDebugResult result = baseDataService.debug(baseDataWebMapper.web2vo(baseData), testData);
        // The script that runs is the one in the request body, not a stored record. A failed run
        // still answers with HTTP 200; the failure shows in R's FAIL_SYSTEM code.
        return result.isSuccess() ? R.ok(result) : new R<>(ResultCodes.FAIL_SYSTEM, result.getExceptionMessage(), result);
    }
}

/*
 * REST endpoints for rule strategies under /rec/strategy. StrategyWebMapper converts the Strategy
 * web model, whose enums are codes and whose rules nest as conditions and condition cells, to
 * StrategyVO for StrategyService and back. Options are built here from the service's full list.
 * Debug trial-runs an unsaved strategy against JSON test data.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.model.StrategyDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.BaseService;
import cn.selravan.loopstack.rec.admin.biz.service.StrategyService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.web.mapper.StrategyWebMapper;
import cn.selravan.loopstack.rec.admin.web.model.Strategy;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;
import cn.selravan.loopstack.rec.common.result.R;
import cn.selravan.loopstack.rec.common.result.ResultCodes;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 策略
 */
@RestController
@RequestMapping("/rec/strategy")
public class StrategyController {

    @Resource
    private StrategyService   strategyService;
    @Resource
    private StrategyWebMapper strategyWebMapper;

    @PostMapping("/queryPage")
    public R<PageList<Strategy>> queryPage(@RequestBody(required = false) Strategy strategy,
                                           @RequestParam(defaultValue = "1") int pageNum,
                                           @RequestParam(defaultValue = "10") int pageSize) {
        // A missing body becomes an empty Strategy filter; the tests filter on domainCode together
        // with sceneCode.
        PageList<StrategyVO> page = strategyService
            .queryPage(strategyWebMapper.web2vo(strategy == null ? new Strategy() : strategy), pageNum, pageSize);
        return R.ok(new PageList<>(strategyWebMapper.vos2webs(page.getData()), page.getPaginator()));
    }

    @GetMapping("/queryById")
    public R<Strategy> queryById(@RequestParam String id) {
        return R.ok(strategyWebMapper.vo2web(strategyService.queryById(id)));
    }

    @PostMapping("/save")
    public R<Void> save(@RequestBody Strategy strategy) {
        strategyService.save(strategyWebMapper.web2vo(strategy));
        return R.ok();
    }

    /**
     * StrategyService 没有 loadSelector：取该领域的策略，文本为"[有效/无效] 策略名"，值为 uuid
     */
    @GetMapping("/loadSelector")
    public R<List<TextValue>> loadSelector(@RequestParam String domainCode) {
        // Every strategy of every domain is loaded, then filtered in memory by an exact domainCode
        // match. The third TextValue argument carries the strategy's sceneCode. Deleted status
        // comes from strategyService.isDeleted, which gives "[有效] adult" for the live strategy in
        // the tests.
        return R.ok(strategyService.queryAll().stream()
            .filter(s -> domainCode.equals(s.getDomainCode()))
            .map(s -> new TextValue(String.format(strategyService.isDeleted(s) ? BaseService.DELETED_FORMAT
                : BaseService.NOT_DELETED_FORMAT, s.getStrategyName()), s.getUuid(), s.getSceneCode()))
            .collect(Collectors.toList()));
    }

    /**
     * 用 testData（JSON 对象，可省略）在请求体策略所属领域上试运行；失败时 message 为失败原因，data 仍为调试结果
     */
    @PostMapping("/debug")
    public R<StrategyDebugResult> debug(@RequestBody Strategy strategy,
                                        @RequestParam(required = false) String testData) {
        StrategyDebugResult result = strategyService.debug(strategyWebMapper.web2vo(strategy), testData);
        // Bad testData, such as plain text instead of JSON, arrives here as a failed result: the
        // response keeps HTTP 200, sets FAIL_SYSTEM and copies exceptionMessage into R's message.
        // With {"age":20} and a GTE 18 cell, the tests get retValue A.
        return result.isSuccess() ? R.ok(result) : new R<>(ResultCodes.FAIL_SYSTEM, result.getExceptionMessage(), result);
    }
}

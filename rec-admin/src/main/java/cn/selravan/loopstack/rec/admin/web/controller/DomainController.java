/*
 * REST endpoints for domains under /rec/domain. DomainWebMapper converts between the Domain web
 * model and DomainVO around each DomainService call. The tests expect a first save to leave a
 * CREATE entry in the operation log, which LogOperateController reads back.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.service.DomainService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.web.mapper.DomainWebMapper;
import cn.selravan.loopstack.rec.admin.web.model.Domain;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;
import cn.selravan.loopstack.rec.common.result.R;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 领域
 */
@RestController
@RequestMapping("/rec/domain")
public class DomainController {

    @Resource
    private DomainService   domainService;
    @Resource
    private DomainWebMapper domainWebMapper;

    /**
     * 分页查询，请求体为过滤条件（可省略）
     */
    @PostMapping("/queryPage")
    public R<PageList<Domain>> queryPage(@RequestBody(required = false) Domain domain,
                                         @RequestParam(defaultValue = "1") int pageNum,
                                         @RequestParam(defaultValue = "10") int pageSize) {
        // A null body becomes an empty Domain, so the filter passed on is never null. The page's
        // paginator is reused and only its data is mapped.
        PageList<DomainVO> page = domainService.queryPage(domainWebMapper.web2vo(domain == null ? new Domain() : domain),
            pageNum, pageSize);
        return R.ok(new PageList<>(domainWebMapper.vos2webs(page.getData()), page.getPaginator()));
    }

    @GetMapping("/queryById")
    public R<Domain> queryById(@RequestParam String id) {
        return R.ok(domainWebMapper.vo2web(domainService.queryById(id)));
    }

    /**
     * 无id时新增，否则更新
     */
    @PostMapping("/save")
    public R<Void> save(@RequestBody Domain domain) {
        domainService.save(domainWebMapper.web2vo(domain));
        return R.ok();
    }

    @GetMapping("/loadSelector")
    public R<List<TextValue>> loadSelector() {
        return R.ok(domainService.loadSelector());
    }
}

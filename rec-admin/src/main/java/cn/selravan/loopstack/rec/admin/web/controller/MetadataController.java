/*
 * REST endpoints for metadata under /rec/metadata. MetadataWebMapper maps web Metadata objects to
 * MetadataVO for MetadataService and maps the results back, all wrapped in R.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.service.MetadataService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.web.mapper.MetadataWebMapper;
import cn.selravan.loopstack.rec.admin.web.model.Metadata;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;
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
 * 元数据
 */
@RestController
@RequestMapping("/rec/metadata")
public class MetadataController {

    @Resource
    private MetadataService   metadataService;
    @Resource
    private MetadataWebMapper metadataWebMapper;

    @PostMapping("/queryPage")
    public R<PageList<Metadata>> queryPage(@RequestBody(required = false) Metadata metadata,
                                           @RequestParam(defaultValue = "1") int pageNum,
                                           @RequestParam(defaultValue = "10") int pageSize) {
        // A missing body is replaced by an empty Metadata, because the mapper returns null for
        // null input and the service needs a filter object.
        PageList<MetadataVO> page = metadataService
            .queryPage(metadataWebMapper.web2vo(metadata == null ? new Metadata() : metadata), pageNum, pageSize);
        return R.ok(new PageList<>(metadataWebMapper.vos2webs(page.getData()), page.getPaginator()));
    }

    @GetMapping("/queryById")
    public R<Metadata> queryById(@RequestParam String id) {
        // The VO from the service, including its key/value pair list, is converted back to the web
        // model.
        return R.ok(metadataWebMapper.vo2web(metadataService.queryById(id)));
    }

    @PostMapping("/save")
    public R<Void> save(@RequestBody Metadata metadata) {
        // The pair list travels inside the mapped VO, so save receives the whole record in one
        // call.
        metadataService.save(metadataWebMapper.web2vo(metadata));
        return R.ok();
    }

    @GetMapping("/loadSelector")
    public R<List<TextValue>> loadSelector(@RequestParam String domainCode) {
        // The tests expect each option's value to be the metadata record's uuid.
        return R.ok(metadataService.loadSelector(domainCode));
    }
}

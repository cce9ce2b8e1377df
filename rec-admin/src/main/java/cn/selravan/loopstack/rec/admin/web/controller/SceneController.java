/*
 * REST endpoints for scenes under /rec/scene. Each record holds one domainCode and a list of
 * name/code scene pairs. SceneWebMapper converts between the Scene web model and SceneVO around
 * every SceneService call.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.service.SceneService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.web.mapper.SceneWebMapper;
import cn.selravan.loopstack.rec.admin.web.model.Scene;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;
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
 * 场景
 */
@RestController
@RequestMapping("/rec/scene")
public class SceneController {

    @Resource
    private SceneService   sceneService;
    @Resource
    private SceneWebMapper sceneWebMapper;

    @PostMapping("/queryPage")
    public R<PageList<Scene>> queryPage(@RequestBody(required = false) Scene scene,
                                        @RequestParam(defaultValue = "1") int pageNum,
                                        @RequestParam(defaultValue = "10") int pageSize) {
        // A missing body is replaced by an empty Scene, so the filter given to the service is
        // never null.
        PageList<SceneVO> page = sceneService.queryPage(sceneWebMapper.web2vo(scene == null ? new Scene() : scene),
            pageNum, pageSize);
        return R.ok(new PageList<>(sceneWebMapper.vos2webs(page.getData()), page.getPaginator()));
    }

    @GetMapping("/queryById")
    public R<Scene> queryById(@RequestParam String id) {
        return R.ok(sceneWebMapper.vo2web(sceneService.queryById(id)));
    }

    @PostMapping("/save")
    public R<Void> save(@RequestBody Scene scene) {
        // The pair list is mapped together with the record, so one save stores every scene pair of
        // the entry.
        sceneService.save(sceneWebMapper.web2vo(scene));
        return R.ok();
    }

    @GetMapping("/loadSelector")
    public R<List<TextValue>> loadSelector(@RequestParam String domainCode) {
        // In the tests, a scene named Home in domain t_scene comes back with the text "[有效] Home",
        // so the option text comes from each pair's sceneName.
        return R.ok(sceneService.loadSelector(domainCode));
    }
}

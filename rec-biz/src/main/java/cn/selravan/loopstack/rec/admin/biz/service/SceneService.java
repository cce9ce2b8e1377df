package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;

import java.util.List;

public interface SceneService extends BaseService<SceneVO> {

    /**
     * query all
     * 
     * @return
     */
    List<SceneVO> queryAll();

    /**
     * save
     * 
     * @param scene
     */
    void save(SceneVO scene);

    /**
     * query by id
     * 
     * @param id
     * @return
     */
    SceneVO queryById(String id);

    /**
     * query page
     * 
     * @param scene
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<SceneVO> queryPage(SceneVO scene, int pageNum, int pageSize);

    /**
     * query by domain code
     *
     * @param domainCode
     * @return
     */
    SceneVO queryByDomainCode(String domainCode);

    /**
     * load selector
     * 
     * @param domainCode
     * @return
     */
    List<TextValue> loadSelector(String domainCode);

}

package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;

import java.util.List;

public interface MetadataService extends BaseService<MetadataVO> {

    /**
     * query all metadata
     * 
     * @return
     */
    List<MetadataVO> queryAll();

    /**
     * save metadata
     * 
     * @param metadata
     */
    void save(MetadataVO metadata);

    /**
     * query by id
     * 
     * @param id
     * @return
     */
    MetadataVO queryById(String id);

    /**
     * query page
     * 
     * @param metadata
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<MetadataVO> queryPage(MetadataVO metadata, int pageNum, int pageSize);

    /**
     * load selector
     * 
     * @param domainCode
     * @return
     */
    List<TextValue> loadSelector(String domainCode);

    /**
     * query by metadataName
     * 
     * @param domainCode
     * @param metadataName
     * @return
     */
    MetadataVO queryByMetadataName(String domainCode, String metadataName);
}

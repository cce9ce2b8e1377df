package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.biz.model.BaseDataDebugResult;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;

import java.util.List;

public interface BaseDataService extends BaseService<BaseDataVO> {
    /**
     * 查询所有base data
     * 
     * @return
     */
    List<BaseDataVO> queryAll();

    /**
     * 保存base data
     * 
     * @param baseData
     */
    void save(BaseDataVO baseData);

    /**
     * 查询单个base data
     * 
     * @param id
     * @return
     */
    BaseDataVO queryById(String id);

    /**
     * 分页查询base data
     * 
     * @param baseData
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<BaseDataVO> queryPage(BaseDataVO baseData, int pageNum, int pageSize);

    /**
     * 根据域编码和base data名称查询
     * 
     * @param domainCode
     * @param baseDataName
     * @return
     */
    BaseDataVO queryByFieldNameAndDomainCode(String domainCode, String baseDataName);

    /**
     * 加载selector
     * 
     * @param domainCode
     * @return
     */
    List<TextValue> loadSelector(String domainCode);

    /**
     * 测试
     * 
     * @param baseData
     * @param testData
     * @return
     */
    BaseDataDebugResult debug(BaseDataVO baseData, String testData);

    /**
     * 根据base data uuid 查询
     *
     * @param baseDataUuid
     * @return
     */
    BaseDataVO baseDataQueryByUuid(String baseDataUuid);
}

package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;

import java.util.List;

public interface DomainService extends BaseService<DomainVO> {

    /**
     * 查询所有domain
     * 
     * @return
     */
    List<DomainVO> queryAll();

    /**
     * 保存
     * 
     * @param domain
     */
    void save(DomainVO domain);

    /**
     * 根据id查询
     * 
     * @param id
     * @return
     */
    DomainVO queryById(String id);

    /**
     * 分页查询
     * 
     * @param domain
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<DomainVO> queryPage(DomainVO domain, int pageNum, int pageSize);

    /**
     * 根据domain Name 查询
     * 
     * @param domainName
     * @return
     */
    DomainVO queryByDomainName(String domainName);

    /**
     * 根据domain code 查询
     * 
     * @param domainCode
     * @return
     */
    DomainVO queryByDomainCode(String domainCode);

    /**
     * 加载selector
     *
     * @return
     */
    List<TextValue> loadSelector();

}

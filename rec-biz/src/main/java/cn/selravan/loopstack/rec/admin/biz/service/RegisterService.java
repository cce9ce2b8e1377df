package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;

import java.util.List;

public interface RegisterService extends BaseService<RegisterVO> {

    /**
     * query all
     * 
     * @return
     */
    List<RegisterVO> queryAll();

    /**
     * save
     * 
     * @param register
     */
    void save(RegisterVO register);

    /**
     * query by id
     * 
     * @param id
     * @return
     */
    RegisterVO queryById(String id);

    /**
     * query page
     * 
     * @param register
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<RegisterVO> queryPage(RegisterVO register, int pageNum, int pageSize);

    /**
     * delete by id
     * 
     * @param id
     */
    void deleteById(String id);

    /**
     * do register
     * 
     * @param registers
     */
    void doRegister(List<RegisterVO> registers);

    /**
     * publish
     * 
     * @param nodeIp
     * @param publishAllConfig
     */
    void publish(String nodeIp, String publishAllConfig);
}

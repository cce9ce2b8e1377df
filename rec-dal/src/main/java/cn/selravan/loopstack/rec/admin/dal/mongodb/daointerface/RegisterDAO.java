package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.RegisterDO;

import java.util.List;

/**
 * 注册节点DAO
 */
public interface RegisterDAO {

    void insert(RegisterDO registerDO);

    void update(RegisterDO registerDO);

    List<RegisterDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<RegisterDO> pageQuery(RegisterDO registerDO, int pageNum, int pageSize);

    RegisterDO queryOneById(String _id);

    /**
     * Removes the document. An unknown id is a no-op.
     */
    void deleteById(String id);

    List<RegisterDO> queryByDomainCode(String domainCode);

    /**
     * The node registered for this domain at this address and port, or null.
     */
    RegisterDO queryUnionOne(String domain, String clientAddress, int clientPort);
}

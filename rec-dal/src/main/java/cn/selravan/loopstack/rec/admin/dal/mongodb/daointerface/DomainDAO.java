/*
 * Storage operations for domain records: insert and update whole objects, list all, page with a
 * DomainDO argument, and look up by id, name or code.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;

import java.util.List;

/**
 * 领域DAO
 */
public interface DomainDAO {

    void insert(DomainDO domainDO);

    void update(DomainDO domainDO);

    List<DomainDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<DomainDO> pageQuery(DomainDO domainDO, int pageNum, int pageSize);

    /**
     * _id is the Mongo document id, not the domain code.
     */
    DomainDO queryOneById(String _id);

    /**
     * Exact name, or null.
     */
    DomainDO queryByDomainName(String domainName);

    /**
     * Exact code, or null.
     */
    DomainDO queryByDomainCode(String domainCode);
}

/*
 * Storage operations for base-data records: insert and update whole objects, list all, page with a
 * BaseDataDO argument, and look up by id, uuid, domain, or field name within a domain.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;

import java.util.List;

/**
 * 基础数据DAO
 */
public interface BaseDataDAO {

    void insert(BaseDataDO baseDataDO);

    void update(BaseDataDO baseDataDO);

    List<BaseDataDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<BaseDataDO> pageQuery(BaseDataDO baseDataDO, int pageNum, int pageSize);

    /**
     * _id is the Mongo document id, which is separate from the uuid field.
     */
    BaseDataDO queryOneById(String _id);

    /**
     * Exact field name within the domain, or null.
     */
    BaseDataDO queryByFieldNameAndDomainCode(String domainCode, String fieldName);

    List<BaseDataDO> queryByDomainCode(String domainCode);

    BaseDataDO queryByUuid(String baseDataUuid);
}

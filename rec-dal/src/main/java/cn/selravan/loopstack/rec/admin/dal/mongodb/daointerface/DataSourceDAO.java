/*
 * Storage operations for data-source records: insert and update whole objects, list all, page with
 * a DataSourceDO argument, and look up by id, uuid, domain, or name within a domain.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;

import java.util.List;

/**
 * 数据源DAO
 */
public interface DataSourceDAO {

    void insert(DataSourceDO dataSourceDO);

    void update(DataSourceDO dataSourceDO);

    List<DataSourceDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<DataSourceDO> pageQuery(DataSourceDO dataSourceDO, int pageNum, int pageSize);

    /**
     * _id is the Mongo document id, which is separate from the uuid that queryByUuid matches.
     */
    DataSourceDO queryOneById(String _id);

    /**
     * Exact name within the domain, or null.
     */
    DataSourceDO queryByDataSourceName(String domainCode, String dataSourceName);

    List<DataSourceDO> queryByDomainCode(String domainCode);

    DataSourceDO queryByUuid(String dataSourceUuid);
}

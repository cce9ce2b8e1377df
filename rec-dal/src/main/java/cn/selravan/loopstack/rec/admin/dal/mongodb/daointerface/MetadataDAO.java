package cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;

import java.util.List;

/**
 * 元数据DAO
 */
public interface MetadataDAO {

    void insert(MetadataDO metadataDO);

    void update(MetadataDO metadataDO);

    List<MetadataDO> queryAll();

    /**
     * @param pageNum 1-based
     */
    PageList<MetadataDO> pageQuery(MetadataDO metadataDO, int pageNum, int pageSize);

    MetadataDO queryOneById(String _id);

    /**
     * Exact name within the domain, or null. Note the name comes first.
     */
    MetadataDO queryByMetadataName(String metadataName, String domainCode);

    List<MetadataDO> queryByDomainCode(String domainCode);

    MetadataDO queryByUuid(String metadataUuid);
}

package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.biz.model.DataSourceDebugResult;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;

import java.util.List;

public interface DataSourceService extends BaseService<DataSourceVO> {

    /**
     * 查询所有数据源
     * 
     * @return
     */
    List<DataSourceVO> queryAll();

    /**
     * 保存或更新dataSource
     * 
     * @param dataSource
     */
    void save(DataSourceVO dataSource);

    /**
     * 根据id查询
     * 
     * @param id
     * @return
     */
    DataSourceVO queryById(String id);

    /**
     * 分页查询dataSource
     * 
     * @param dataSource
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<DataSourceVO> queryPage(DataSourceVO dataSource, int pageNum, int pageSize);

    /**
     * 根据name 查询dataSource
     * 
     * @param domainCode
     * @param dataSourceName
     * @return
     */
    DataSourceVO queryByDataSourceName(String domainCode, String dataSourceName);

    /**
     * 加载selector
     * 
     * @param domainCode
     * @return
     */
    List<TextValue> loadSelector(String domainCode);

    /**
     * 调试
     * 
     * @param dataSource
     * @return
     */
    DataSourceDebugResult debug(DataSourceVO dataSource);

    /**
     * 根据dataSource的uuid查询
     * 
     * @param dataSourceUuid
     * @return
     */
    DataSourceVO queryByUuid(String dataSourceUuid);

}

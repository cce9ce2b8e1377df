package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.SceneDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;

import java.util.List;
import java.util.Set;

public interface WebApiService {

    /**
     * 按域加载域内所有域数据
     *
     * @param domainCodes 域代码
     * @return {@link List}<{@link DomainDTO}>
     */
    List<DomainDTO> loadDomainByDomains(Set<String> domainCodes);

    /**
     * 按域加载所有场景数据
     *
     * @param domainCodes 域代码
     * @return {@link List}<{@link SceneDTO}>
     */
    List<SceneDTO> loadSceneByDomains(Set<String> domainCodes);

    /**
     * 按域加载所有元数据
     *
     * @param domainCodes 域代码
     * @return {@link List}<{@link MetadataDTO}>
     */
    List<MetadataDTO> loadMetadataByDomains(Set<String> domainCodes);

    /**
     * 按域加载所有基础数据
     *
     * @param domainCodes 域代码
     * @return {@link List}<{@link BaseDataDTO}>
     */
    List<BaseDataDTO> loadBaseDataByDomains(Set<String> domainCodes);

    /**
     * 按域加载所有数据源
     *
     * @param domainCodes 域代码
     * @return {@link List}<{@link DataSourceDTO}>
     */
    List<DataSourceDTO> loadDataSourceByDomains(Set<String> domainCodes);

    /**
     * load strategy by domain codes
     *
     * @param domainCodes 域代码
     * @return {@link List}<{@link StrategyDTO}>
     */
    List<StrategyDTO> loadStrategyByDomains(Set<String> domainCodes);

    /**
     * load all domain code
     *
     * @return {@link Set}<{@link String}>
     */
    Set<String> loadAllDomainCodes();
}

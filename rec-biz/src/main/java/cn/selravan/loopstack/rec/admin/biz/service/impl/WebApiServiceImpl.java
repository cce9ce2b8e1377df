/*
 * Serves configuration to engines by domain code. Each load method fetches one kind of
 * configuration per requested code, drops null and deleted records (isDelete not 0) through the
 * shared loadValid helpers, and maps the rest to DTOs. The domain and scene DAOs return a single
 * object per code, which listOf wraps into a zero- or one-element list so all six kinds fit the
 * same per-code loader. loadAllDomainCodes returns the codes of every non-deleted domain.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.selravan.loopstack.rec.admin.biz.mapper.dto.BaseDataDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.dto.DataSourceDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.dto.DomainDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.dto.MetadataDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.dto.SceneDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.dto.StrategyDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.service.WebApiService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.BaseDataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DataSourceDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DomainDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.MetadataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.SceneDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.StrategyDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.SceneDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 引擎加载配置的接口(内置SPI经由它读库): 按领域编码加载, 只返回有效(isDelete == 0)的配置
 */
@Service
public class WebApiServiceImpl implements WebApiService {
    @Resource
    private DomainDAO           domainDAO;
    @Resource
    private SceneDAO            sceneDAO;
    @Resource
    private MetadataDAO         metadataDAO;
    @Resource
    private BaseDataDAO         baseDataDAO;
    @Resource
    private DataSourceDAO       dataSourceDAO;
    @Resource
    private StrategyDAO         strategyDAO;
    @Resource
    private DomainDtoMapper     domainDtoMapper;
    @Resource
    private SceneDtoMapper      sceneDtoMapper;
    @Resource
    private MetadataDtoMapper   metadataDtoMapper;
    @Resource
    private BaseDataDtoMapper   baseDataDtoMapper;
    @Resource
    private DataSourceDtoMapper dataSourceDtoMapper;
    @Resource
    private StrategyDtoMapper   strategyDtoMapper;

    @Override
    public List<DomainDTO> loadDomainByDomains(Set<String> domainCodes) {
        // For example, codes {A, B} where A's domain has isDelete 0 and B's has 1 give one DTO,
        // for A; a code with no stored domain contributes nothing.
        return domainDtoMapper.dos2dtos(loadValid(domainCodes, code -> listOf(domainDAO.queryByDomainCode(code))));
    }

    @Override
    public List<SceneDTO> loadSceneByDomains(Set<String> domainCodes) {
        return sceneDtoMapper.dos2dtos(loadValid(domainCodes, code -> listOf(sceneDAO.queryByDomainCode(code))));
    }

    @Override
    public List<MetadataDTO> loadMetadataByDomains(Set<String> domainCodes) {
        // The metadata, base data, data source and strategy DAOs already return a list per domain
        // code, so their methods are passed in directly.
        return metadataDtoMapper.dos2dtos(loadValid(domainCodes, metadataDAO::queryByDomainCode));
    }

    @Override
    public List<BaseDataDTO> loadBaseDataByDomains(Set<String> domainCodes) {
        return baseDataDtoMapper.dos2dtos(loadValid(domainCodes, baseDataDAO::queryByDomainCode));
    }

    @Override
    public List<DataSourceDTO> loadDataSourceByDomains(Set<String> domainCodes) {
        return dataSourceDtoMapper.dos2dtos(loadValid(domainCodes, dataSourceDAO::queryByDomainCode));
    }

    @Override
    public List<StrategyDTO> loadStrategyByDomains(Set<String> domainCodes) {
        return strategyDtoMapper.dos2dtos(loadValid(domainCodes, strategyDAO::queryByDomainCode));
    }

    @Override
    public Set<String> loadAllDomainCodes() {
        // Filters the whole domain collection by the same deleted rule, then collects the codes
        // into a set, so duplicate codes collapse into one.
        return loadValid(domainDAO.queryAll()).stream().map(domain -> domain.getDomainCode())
            .collect(Collectors.toSet());
    }

    /**
     * 逐个领域加载, 去掉已删除的
     */
    private <T extends BaseDO> List<T> loadValid(Set<String> domainCodes, Function<String, List<T>> loader) {
        List<T> result = new ArrayList<>();
        // A null or empty set returns an empty mutable list without calling the loader.
        if (CollectionUtils.isEmpty(domainCodes)) {
            return result;
        }
        for (String domainCode : domainCodes) {
            // Results are concatenated in the set's iteration order; because the input is a set,
            // no domain code is loaded twice.
            result.addAll(loadValid(loader.apply(domainCode)));
        }
        return result;
    }

    private <T extends BaseDO> List<T> loadValid(Collection<T> dos) {
        if (CollectionUtils.isEmpty(dos)) {
            return new ArrayList<>();
        }
        // Null elements from a DAO list are removed first so getIsDelete is never called on null;
        // only records with isDelete exactly 0 survive.
        return dos.stream().filter(Objects::nonNull).filter(t -> t.getIsDelete() == 0).collect(Collectors.toList());
    }

    private static <T> List<T> listOf(T t) {
        List<T> list = new ArrayList<>();
        // A null lookup result becomes an empty list rather than a list holding null.
        if (t != null) {
            list.add(t);
        }
        return list;
    }
}

/*
 * Holds the engine's configuration per domain in memory and rebuilds it on demand. refresh(Set)
 * loads each domain's record, base data, metadata, data sources and strategies through the SPI
 * beans and compiles the base data scripts and script data sources with the shared script engine.
 * It then passes everything to the map-based refresh, which swaps a new DomainRepository into a
 * concurrent map with a single put. Reads go through repository(), which falls back to an empty
 * repository, so lookups in an unknown or cleared domain return null or an empty collection
 * instead of throwing. A static instance, set once Spring has finished injection, lets objects
 * created with new reach the bean.
 */
package cn.selravan.loopstack.rec.engine.sdk.rule.repository;

import cn.selravan.loopstack.rec.common.aggregation.model.BaseDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngine;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngineManager;
import cn.selravan.loopstack.rec.engine.sdk.spi.BaseDataSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.DataSourceSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.DomainSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.MetadataSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.StrategySPI;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

import lombok.Value;

/**
 * 引擎的配置缓存：按领域保存领域、基础数据、元数据、数据源和策略，刷新时整体替换一个领域
 */
@Component
public class EngineRepositoryHolder implements InitializingBean {

    private static final Logger                 logger          = LoggerFactory.getLogger(EngineRepositoryHolder.class);
    /**
     * Shared fallback for null or unknown domain codes: lookups in its empty maps return null and
     * getBaseDatas returns an empty collection.
     */
    private static final DomainRepository       EMPTY           = new DomainRepository(Collections.emptyMap(), Collections.emptyMap(),
                                                                                      Collections.emptyMap(), Collections.emptyMap());
    /** 启动后指向容器中的实例，供 new 出来的 RecNettyServerHandler 使用 */
    private static volatile EngineRepositoryHolder instance;

    /**
     * Fetched when the holder is constructed; only refresh(Set) uses it, because the map-based
     * refresh expects scripts that are already compiled.
     */
    private final RecScriptEngine               recScriptEngine = RecScriptEngineManager.getRecScriptEngine();
    /** domainCode -> 该领域的配置 */
    private final Map<String, DomainRepository> repositories    = new ConcurrentHashMap<>();
    @Resource
    private DomainSPI                           domainSPI;
    @Resource
    private BaseDataSPI                         baseDataSPI;
    @Resource
    private MetadataSPI                         metadataSPI;
    @Resource
    private DataSourceSPI                       dataSourceSPI;
    @Resource
    private StrategySPI                         strategySPI;

    public static EngineRepositoryHolder getInstance() {
        return instance;
    }

    @Override
    public void afterPropertiesSet() {
        // Runs after every @Resource field is injected, so getInstance returns null before that
        // and a fully wired holder afterwards.
        instance = this;
    }

    /**
     * 通过SPI重新加载这些领域并预编译脚本；找不到的领域被清除
     */
    public void refresh(Set<String> domainCodes) {
        for (String domainCode : domainCodes) {
            // Domains are handled one by one; an exception from an SPI or a compile stops the
            // loop, leaving earlier domains refreshed and the failing and later ones with their
            // previous configuration.
            List<DomainDTO> domains = domainSPI.load(domainCode);
            // A domain the SPI no longer returns is removed, so later lookups in it fall back to
            // EMPTY.
            if (domains == null || domains.isEmpty()) {
                logger.warn("[EngineRepositoryHolder][refresh] domain {} not found, cleared", domainCode);
                clear(Collections.singleton(domainCode));
                continue;
            }
            // Scripts are compiled before the swap, so a compile error leaves the domain's current
            // repository untouched.
            List<BaseDataDTO> baseDatas = baseDataSPI.load(domainCode);
            // valueOf needs the stored script type to match an enum constant name exactly;
            // anything else throws and stops the refresh.
            baseDatas.forEach(baseData -> baseData.setCompiledScript(recScriptEngine
                .compile(ScriptTypeEnum.valueOf(baseData.getScriptType()), baseData.getScriptContent())));
            List<DataSourceDTO> dataSources = dataSourceSPI.load(domainCode);
            for (DataSourceDTO dataSource : dataSources) {
                // Only SCRIPT data sources get a compiled script; other types are stored as
                // loaded. A SCRIPT source without scriptInfo throws a NullPointerException on the
                // next line.
                if (DataSourceTypeEnum.SCRIPT.name().equals(dataSource.getDataSourceType())) {
                    DataSourceDTO.ScriptInfo scriptInfo = dataSource.getScriptInfo();
                    scriptInfo.setCompiledScript(recScriptEngine
                        .compile(ScriptTypeEnum.valueOf(scriptInfo.getScriptType()), scriptInfo.getScriptContent()));
                }
            }
            // Strategies are keyed by this domain plus their scene code; when two strategies share
            // a scene the first one is kept, and LinkedHashMap keeps load order.
            Map<DomainSceneKey, StrategyDTO> strategies = strategySPI.load(domainCode).stream()
                .collect(Collectors.toMap(s -> new DomainSceneKey(domainCode, s.getSceneCode()), s -> s, (a, b) -> a, LinkedHashMap::new));
            // Only the first domain record is used if the SPI returns several; metadata is stored
            // as loaded, without compiling.
            refresh(domains.get(0), byUuid(baseDatas), byUuid(metadataSPI.load(domainCode)), byUuid(dataSources), strategies);
        }
    }

    /**
     * 替换一个领域的配置，脚本须已预编译
     */
    public void refresh(DomainDTO domain, Map<String, BaseDataDTO> baseDatas, Map<String, MetadataDTO> metadatas,
                        Map<String, DataSourceDTO> dataSources, Map<DomainSceneKey, StrategyDTO> strategies) {
        // The four maps are copied, so later changes to the caller's maps don't reach the engine
        // (the DTOs inside are shared). The whole domain is replaced by one put, so each lookup
        // sees a single complete repository.
        repositories.put(domain.getDomainCode(), new DomainRepository(new LinkedHashMap<>(baseDatas),
            new LinkedHashMap<>(metadatas), new LinkedHashMap<>(dataSources), new LinkedHashMap<>(strategies)));
        logger.info("[EngineRepositoryHolder][refresh] domain {} reloaded: {} base data, {} metadata, {} data sources, {} strategies",
            domain.getDomainCode(), baseDatas.size(), metadatas.size(), dataSources.size(), strategies.size());
    }

    public void clear(Set<String> domainCodes) {
        // Removing a code that isn't loaded does nothing.
        domainCodes.forEach(repositories::remove);
    }

    public StrategyDTO getStrategy(DomainSceneKey key) {
        // Returns null when either the domain or the scene is unknown.
        return repository(key.getDomainCode()).getStrategies().get(key);
    }

    public DataSourceDTO getDataSource(String domainCode, String uuid) {
        return repository(domainCode).getDataSources().get(uuid);
    }

    public MetadataDTO getMetadata(String domainCode, String uuid) {
        return repository(domainCode).getMetadatas().get(uuid);
    }

    /**
     * 领域的全部基础数据，按加载顺序
     */
    public Collection<BaseDataDTO> getBaseDatas(String domainCode) {
        return repository(domainCode).getBaseDatas().values();
    }

    private DomainRepository repository(String domainCode) {
        // Null is mapped to EMPTY explicitly because ConcurrentHashMap rejects null keys and would
        // throw.
        return domainCode == null ? EMPTY : repositories.getOrDefault(domainCode, EMPTY);
    }

    private static <T extends BaseDTO> Map<String, T> byUuid(List<T> list) {
        // For a duplicate uuid the first entry is kept; LinkedHashMap preserves load order, which
        // getBaseDatas exposes.
        return list.stream().collect(Collectors.toMap(BaseDTO::getUuid, Function.identity(), (a, b) -> a, LinkedHashMap::new));
    }

    /**
     * One domain's four maps, replaced as a whole on refresh and never edited in place.
     */
    @Value
    private static class DomainRepository {
        Map<String, BaseDataDTO>         baseDatas;
        Map<String, MetadataDTO>         metadatas;
        Map<String, DataSourceDTO>       dataSources;
        Map<DomainSceneKey, StrategyDTO> strategies;
    }
}

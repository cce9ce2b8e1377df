/*
 * Manages recommendation strategy records and runs a trial execution of a strategy that has not
 * been saved. The query and save methods convert between view objects and stored objects through
 * strategyMapper and StrategyDAO, and save also fires a LogEvent for each create or update. debug
 * loads the domain, base data, metadata and data sources through webApiService and compiles their
 * scripts with the shared script engine. It then places them, with the strategy under test, into
 * the engine repository holder, runs the rule engine once, and clears that domain from the holder
 * afterwards.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.event.log.LogEvent;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.StrategyMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.StrategyVoDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.model.StrategyDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.StrategyService;
import cn.selravan.loopstack.rec.admin.biz.service.WebApiService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.StrategyDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngine;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngineManager;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RecRuleEngineActuator;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RuleEngineRequest;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RuleEngineResponse;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.DomainSceneKey;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.script.CompiledScript;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 方案服务
 *
 */
@Service
public class StrategyServiceImpl implements StrategyService {
    @Resource
    private StrategyDAO            strategyDAO;
    @Resource
    private StrategyMapper         strategyMapper;
    @Resource
    private StrategyVoDtoMapper    strategyVoDtoMapper;
    @Resource
    private EventDispatcher        eventDispatcher;
    /**
     * Engine repository that debug fills for one domain before executing and clears in its finally
     * block.
     */
    @Resource
    private EngineRepositoryHolder holder;
    /**
     * Executes a RuleEngineRequest addressed by domain and scene code; debug calls it right after
     * refreshing the holder.
     */
    @Resource
    private RecRuleEngineActuator  recRuleEngineActuator;
    @Resource
    private WebApiService          webApiService;
    /** 脚本引擎 */
    private final RecScriptEngine  recScriptEngine = RecScriptEngineManager.getRecScriptEngine();

    @Override
    public List<StrategyVO> queryAll() {
        return strategyMapper.dos2vos(strategyDAO.queryAll());
    }

    @Override
    public void save(StrategyVO strategy) {
        // doInsert picks between the two branches. The insert branch logs the converted DO's uuid
        // and JSON, while the update branch logs the incoming view object's uuid and JSON.
        if (doInsert(strategy)) {
            StrategyDO insert = strategyMapper.vo2do(strategy);
            strategyDAO.insert(insert);
            // The log event is built from the same DO instance handed to insert, so the logged
            // uuid and JSON are that object's values after the DAO call.
            eventDispatcher.fire(new LogEvent(insert.getUuid(),
                                              ModuleTypeEnum.REC_STRATEGY,
                                              JSONUtil.toJsonStr(insert),
                                              LogOperatorTypeEnum.CREATE));
        } else {
            strategyDAO.update(strategyMapper.vo2do(strategy));
            eventDispatcher.fire(new LogEvent(strategy.getUuid(),
                                              ModuleTypeEnum.REC_STRATEGY,
                                              JSONUtil.toJsonStr(strategy),
                                              LogOperatorTypeEnum.UPDATE));
        }
    }

    @Override
    public StrategyVO queryById(String id) {
        return strategyMapper.do2vo(strategyDAO.queryOneById(id));
    }

    @Override
    public PageList<StrategyVO> queryPage(StrategyVO strategy, int pageNum, int pageSize) {
        // The view object, once converted, serves as the query criteria. The page's data is
        // converted back to view objects, while the paginator is passed through unchanged.
        PageList<StrategyDO> pageQuery = strategyDAO.pageQuery(strategyMapper.vo2do(strategy), pageNum, pageSize);
        return new PageList<>(strategyMapper.dos2vos(pageQuery.getData()),
                              pageQuery.getPaginator());
    }

    @Override
    public StrategyVO queryByStrategyName(String domainCode, String strategyName) {
        return strategyMapper.do2vo(strategyDAO.queryByStrategyName(domainCode, strategyName));
    }

    /**
     * Returns a result object in every case. Any throwable, including one raised while loading,
     * compiling scripts, building maps with repeated uuids or parsing parameter JSON, is caught
     * and reported as success false with the throwable's message, which may be null.
     */
    @Override
    public StrategyDebugResult debug(StrategyVO strategy, String scriptContentTest) {
        StrategyDebugResult result = new StrategyDebugResult();
        String domainCode = strategy.getDomainCode();
        // The same one-element set is used for every load and for the final clear, so only this
        // domain is involved.
        HashSet<String> domainCodes = Sets.newHashSet(domainCode);
        // If loadDomainByDomains returns an empty list, iterator().next() throws
        // NoSuchElementException and the run ends as a failed result.
        try {
            // 1.1 加载领域
            DomainDTO domain = webApiService.loadDomainByDomains(domainCodes).iterator().next();
            // 1.2 加载基础数据
            List<BaseDataDTO> baseDatas = webApiService.loadBaseDataByDomains(domainCodes);
            // 1.3 预编译基础数据脚本
            compileBaseDataScript(baseDatas);
            // Collectors.toMap throws IllegalStateException on a repeated uuid, which the outer
            // catch turns into a failed result. These are the same objects that
            // compileBaseDataScript just gave compiled scripts.
            Map<String, BaseDataDTO> refreshBaseDatas = baseDatas.stream()
                .collect(Collectors.toMap(BaseDTO::getUuid, baseData -> baseData));
            // 1.4 加载元数据
            List<MetadataDTO> metadatas = webApiService.loadMetadataByDomains(domainCodes);
            Map<String, MetadataDTO> refreshMetadatas = metadatas.stream()
                .collect(Collectors.toMap(BaseDTO::getUuid, metadata -> metadata));
            // 1.5 加载数据源
            List<DataSourceDTO> dataSources = webApiService.loadDataSourceByDomains(domainCodes);
            // Only data sources of type SCRIPT receive a compiled script; the map below then keys
            // all of them by uuid.
            compileDataSourceScript(dataSources);
            Map<String, DataSourceDTO> refreshDataSources = dataSources.stream()
                .collect(Collectors.toMap(BaseDTO::getUuid, dataSource -> dataSource));
            // 1.7 加载策略
            StrategyDTO strategyDTO = strategyVoDtoMapper.vo2dto(strategy);
            // The strategy under test is the only entry, keyed by its domain and scene code, so
            // the holder receives the unsaved version for that key.
            Map<DomainSceneKey, StrategyDTO> refreshStrategies = Lists.newArrayList(strategyDTO).stream()
                .collect(Collectors.toMap(x -> new DomainSceneKey(x.getDomainCode(), x.getSceneCode()), s -> s));
            // The holder must be refreshed before executing, so the executor can find the domain,
            // data and strategy assembled above.
            holder.refresh(domain, refreshBaseDatas, refreshMetadatas, refreshDataSources, refreshStrategies);
            // execute
            RuleEngineRequest request = new RuleEngineRequest();
            request.setDomainCode(domainCode);
            request.setSceneCode(strategy.getSceneCode());
            // For example, scriptContentTest {"age":30} becomes a parameter map with age mapped to
            // 30. Null or blank text gives an empty map rather than null.
            request.setParameters(StringUtils.isNotBlank(scriptContentTest)
                ? JSONUtil.toBean(scriptContentTest, Map.class) : Maps.newHashMap());
            RuleEngineResponse execute = recRuleEngineActuator.executor(request);
            result.setSuccess(execute.isSuccess());
            result.setRetValue(execute.getResult());
            // The execution's bindings are serialized to JSON text for the caller.
            result.setExecutorParam(JSONUtil.toJsonStr(execute.getBindings()));
            // An empty string, not null, is set when execution succeeds.
            result.setExceptionMessage(execute.isSuccess() ? "" : execute.getErrorMessage());
        } catch (Throwable e) {
            result.setSuccess(false);
            result.setExceptionMessage(e.getMessage());
        } finally {
            // Called on success and failure alike, so the holder is cleared for this domain after
            // every debug run.
            holder.clear(domainCodes);
        }
        return result;
    }

    @Override
    public StrategyVO queryBySceneCode(String domainCode, String sceneCode) {
        return strategyMapper.do2vo(strategyDAO.queryBySceneCode(domainCode, sceneCode));
    }

    /**
     * 预编译基础数据脚本
     */
    private void compileBaseDataScript(List<BaseDataDTO> baseDatas) {
        if (CollectionUtils.isEmpty(baseDatas)) {
            return;
        }
        // Compiled scripts are stored on the DTOs in place, so the same objects carry them into
        // the maps that debug builds. Each entry's script type must be a ScriptTypeEnum name, or
        // valueOf throws.
        for (BaseDataDTO baseData : baseDatas) {
            CompiledScript compiledScript = recScriptEngine.compile(ScriptTypeEnum.valueOf(baseData.getScriptType()), baseData.getScriptContent());
            baseData.setCompiledScript(compiledScript);
        }
    }

    /**
     * Compiles scripts only for data sources whose type is SCRIPT and skips null or empty lists. A
     * type string that is not a DataSourceTypeEnum name makes valueOf throw.
     */
    private void compileDataSourceScript(List<DataSourceDTO> dataSources) {
        if (CollectionUtils.isEmpty(dataSources)) {
            return;
        }
        for (DataSourceDTO dataSource : dataSources) {
            DataSourceTypeEnum sourceType = DataSourceTypeEnum.valueOf(dataSource.getDataSourceType());
            if (sourceType == DataSourceTypeEnum.SCRIPT) {
                DataSourceDTO.ScriptInfo scriptInfo = dataSource.getScriptInfo();
                scriptInfo.setCompiledScript(recScriptEngine.compile(ScriptTypeEnum.valueOf(scriptInfo.getScriptType()), scriptInfo.getScriptContent()));
            }
        }
    }
}

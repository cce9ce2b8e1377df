/*
 * Manages base-data configs. Reads go from the DAO through BaseDataMapper into view objects, and
 * save writes through the DAO and then fires a LogEvent, so each create or update is recorded.
 * debug evaluates a single base data, saved or not: it builds the engine form with a compiled
 * script, and loads it with any referenced metadata and a rule-less strategy into a fresh
 * temporary domain of the engine repository. It then runs the rule engine on the test parameters,
 * reads the field's binding, and clears that domain on every path.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.event.log.LogEvent;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.BaseDataMapper;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.dto.MetadataDtoMapper;
import cn.selravan.loopstack.rec.admin.biz.model.BaseDataDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.BaseDataService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.BaseDataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.MetadataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleModeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleTypeEnum;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngine;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngineManager;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RecRuleEngineActuator;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RuleEngineRequest;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RuleEngineResponse;
import cn.selravan.loopstack.rec.engine.sdk.exception.ValidatorException;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.DomainSceneKey;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 基础数据服务
 */
@Service
public class BaseDataServiceImpl implements BaseDataService {
    /** 调试用的临时领域前缀, 不与真实领域冲突, 不影响引擎里已加载的领域 */
    private static final String     DEBUG_DOMAIN_PREFIX = "__rec_debug_base_data_";
    /** 调试用的临时场景 */
    private static final String     DEBUG_SCENE         = "debug";

    @Resource
    private BaseDataDAO             baseDataDAO;
    @Resource
    private BaseDataMapper          baseDataMapper;
    @Resource
    private MetadataDAO             metadataDAO;
    @Resource
    private MetadataDtoMapper       metadataDtoMapper;
    @Resource
    private DataTypeEnumConverter   dataTypeEnumConverter;
    @Resource
    private ResultTypeEnumConverter resultTypeEnumConverter;
    @Resource
    private EventDispatcher         eventDispatcher;
    /**
     * This is the engine rule repository; debug loads its temporary domain into it and drops that
     * domain through it afterwards.
     */
    @Resource
    private EngineRepositoryHolder  holder;
    @Resource
    private RecRuleEngineActuator   recRuleEngineActuator;
    /** 脚本引擎 */
    private final RecScriptEngine   recScriptEngine     = RecScriptEngineManager.getRecScriptEngine();

    @Override
    public List<BaseDataVO> queryAll() {
        return baseDataMapper.dos2vos(baseDataDAO.queryAll());
    }

    @Override
    public void save(BaseDataVO baseData) {
        // doInsert picks the branch: a new record is inserted and logged as CREATE, otherwise the
        // record is updated and logged as UPDATE. In both cases the event is fired only after the
        // DAO call returns, so a throwing DAO call logs nothing.
        if (doInsert(baseData)) {
            BaseDataDO insert = baseDataMapper.vo2do(baseData);
            baseDataDAO.insert(insert);
            // The create log takes its uuid and JSON from the stored object after the insert, not
            // from the incoming view.
            eventDispatcher.fire(new LogEvent(insert.getUuid(), ModuleTypeEnum.REC_BASE_DATA,
                JSONUtil.toJsonStr(insert), LogOperatorTypeEnum.CREATE));
        } else {
            baseDataDAO.update(baseDataMapper.vo2do(baseData));
            // The update log uses the incoming view object's uuid and JSON.
            eventDispatcher.fire(new LogEvent(baseData.getUuid(), ModuleTypeEnum.REC_BASE_DATA,
                JSONUtil.toJsonStr(baseData), LogOperatorTypeEnum.UPDATE));
        }
    }

    @Override
    public BaseDataVO queryById(String id) {
        return baseDataMapper.do2vo(baseDataDAO.queryOneById(id));
    }

    @Override
    public PageList<BaseDataVO> queryPage(BaseDataVO baseData, int pageNum, int pageSize) {
        // The view object is converted into a DO that serves as the query filter. The page data is
        // mapped back to views, and the paginator is passed through unchanged.
        PageList<BaseDataDO> pageQuery = baseDataDAO.pageQuery(baseDataMapper.vo2do(baseData), pageNum, pageSize);
        return new PageList<>(baseDataMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }

    @Override
    public BaseDataVO queryByFieldNameAndDomainCode(String domainCode, String fieldName) {
        return baseDataMapper.do2vo(baseDataDAO.queryByFieldNameAndDomainCode(domainCode, fieldName));
    }

    /**
     * 下拉: 文本为带有效标记的字段名, 值为uuid
     */
    @Override
    public List<TextValue> loadSelector(String domainCode) {
        List<BaseDataVO> baseDatas = baseDataMapper.dos2vos(baseDataDAO.queryByDomainCode(domainCode));
        // Both a null result and an empty result give a new empty list instead of null.
        if (CollectionUtils.isEmpty(baseDatas)) {
            return Lists.newArrayList();
        }
        List<TextValue> textValues = Lists.newArrayList();
        for (BaseDataVO baseData : baseDatas) {
            // isDeleted picks which of the two label templates wraps the field name, so deleted
            // entries stay visible but marked.
            String label = String.format(isDeleted(baseData) ? DELETED_FORMAT : NOT_DELETED_FORMAT,
                baseData.getFieldName());
            textValues.add(new TextValue(label, baseData.getUuid()));
        }
        return textValues;
    }

    /**
     * 以测试数据(JSON对象)为入参, 按引擎的基础数据步骤计算这一个字段: 脚本执行, 转成结果类型,
     * 元数据类型再经元数据映射. 引擎在一个临时领域里只装这一个基础数据来执行, 用后清除.
     */
    @Override
    public BaseDataDebugResult debug(BaseDataVO baseData, String testData) {
        BaseDataDebugResult result = new BaseDataDebugResult();
        // A random UUID gives each debug call its own domain, so concurrent debugs and loaded real
        // domains never share a key.
        String debugDomain = DEBUG_DOMAIN_PREFIX + UUID.randomUUID();
        try {
            // Blank test data gives empty parameters. Text that is not a JSON object fails here
            // and is reported by the catch below.
            Map<String, Object> parameters = StringUtils.isNotBlank(testData) ? JSONUtil.toBean(testData, Map.class)
                : Maps.newHashMap();
            // The script is compiled inside toDTO, so a compile error also ends up as an
            // unsuccessful result.
            BaseDataDTO baseDataDTO = toDTO(baseData);
            Map<String, MetadataDTO> metadatas = Maps.newHashMap();
            // Only the METADATA data type loads its metadata, which is stored under its own uuid;
            // any other type passes an empty map.
            if (baseData.getDataType() == DataTypeEnum.METADATA) {
                MetadataDTO metadata = metadataDtoMapper.do2dto(metadataDAO.queryByUuid(baseData.getMetadataUuid()));
                if (metadata == null) {
                    // This exception is caught below, so a missing metadata ends up as the
                    // result's message rather than propagating to the caller.
                    throw new ValidatorException("Metadata not found: " + baseData.getMetadataUuid());
                }
                metadatas.put(metadata.getUuid(), metadata);
            }
            // a strategy without rules: the engine only binds the base data
            StrategyDTO strategy = new StrategyDTO();
            strategy.setDomainCode(debugDomain);
            strategy.setSceneCode(DEBUG_SCENE);
            strategy.setRuleType(RuleTypeEnum.FIRST.name());
            strategy.setRuleMode(RuleModeEnum.LIST.name());
            DomainDTO domain = new DomainDTO();
            domain.setDomainCode(debugDomain);
            // The repository receives the domain, a map holding only this base data keyed by its
            // uuid, the metadata map, an empty map, and the single strategy keyed by the debug
            // domain and scene.
            holder.refresh(domain, Collections.singletonMap(baseDataDTO.getUuid(), baseDataDTO), metadatas,
                Collections.emptyMap(), Collections.singletonMap(new DomainSceneKey(debugDomain, DEBUG_SCENE), strategy));

            RuleEngineRequest request = new RuleEngineRequest();
            request.setDomainCode(debugDomain);
            request.setSceneCode(DEBUG_SCENE);
            request.setParameters(parameters);
            RuleEngineResponse response = recRuleEngineActuator.executor(request);
            result.setSuccess(response.isSuccess());
            // The value is read from the bindings under the field name; for example, fieldName
            // "age" returns bindings.get("age"), and an absent binding gives null.
            result.setRealResult(response.getBindings().get(baseData.getFieldName()));
            // Success stores an empty message rather than null, while failure carries the engine's
            // error message.
            result.setExceptionMessage(response.isSuccess() ? "" : response.getErrorMessage());
        } catch (Throwable e) {
            result.setSuccess(false);
            result.setExceptionMessage(e.getMessage());
        } finally {
            // The repository is asked to drop the temporary domain on every path, including
            // failures that happened before refresh ran.
            holder.clear(Collections.singleton(debugDomain));
        }
        return result;
    }

    @Override
    public BaseDataVO baseDataQueryByUuid(String baseDataUuid) {
        return baseDataMapper.do2vo(baseDataDAO.queryByUuid(baseDataUuid));
    }

    /**
     * 待调试的基础数据(可未保存)转成引擎的形式, 脚本预编译
     */
    private BaseDataDTO toDTO(BaseDataVO baseData) {
        BaseDataDTO baseDataDTO = new BaseDataDTO();
        // A blank uuid, as with unsaved data, falls back to the scene name "debug", so the
        // single-entry base-data map still gets a non-blank key.
        baseDataDTO.setUuid(StringUtils.defaultIfBlank(baseData.getUuid(), DEBUG_SCENE));
        baseDataDTO.setFieldName(baseData.getFieldName());
        baseDataDTO.setDataType(dataTypeEnumConverter.asString(baseData.getDataType()));
        baseDataDTO.setMetadataUuid(baseData.getMetadataUuid());
        baseDataDTO.setResultType(resultTypeEnumConverter.asString(baseData.getResultType()));
        // The VO's enum script type and its content are compiled right away, so the engine
        // receives a ready script.
        baseDataDTO.setCompiledScript(recScriptEngine.compile(baseData.getScriptType(), baseData.getScriptContent()));
        return baseDataDTO;
    }
}

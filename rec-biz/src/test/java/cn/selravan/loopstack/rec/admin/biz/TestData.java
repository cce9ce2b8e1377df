/*
 * Static builders that return new, unsaved configuration VOs for the service tests, each filled
 * with just the fields the tests rely on. Display names are derived from the domain code ("<code>
 * name", "<code> source", "<code> strategy"), and the tests look records up by those derived
 * names. Every script is Groovy and every data source gets a timeout of 5. Each list is a
 * one-element list from Collections.singletonList, which rejects any add or remove, so callers
 * must build a new list to extend one.
 */
package cn.selravan.loopstack.rec.admin.biz;

import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;
import cn.selravan.loopstack.rec.common.enums.OperatorEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleModeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import java.util.Collections;

/**
 * Small builders for the configuration VOs the tests save.
 */
final class TestData {

    static DomainVO domain(String code) {
        // The name is the code plus " name", the value ConfigServiceTest looks the domain up by.
        DomainVO domain = new DomainVO();
        domain.setDomainCode(code);
        domain.setDomainName(code + " name");
        return domain;
    }

    static SceneVO scene(String domainCode, String sceneCode) {
        // One scene pair whose name is derived the same way from the scene code.
        SceneVO.ScenePair pair = new SceneVO.ScenePair();
        pair.setSceneCode(sceneCode);
        pair.setSceneName(sceneCode + " name");
        SceneVO scene = new SceneVO();
        scene.setDomainCode(domainCode);
        scene.setScenePairs(Collections.singletonList(pair));
        return scene;
    }

    static MetadataVO metadata(String domainCode, String name, String key, String value) {
        // A single key/value pair; the base data tests map a script result through this key to the
        // value.
        MetadataVO.MetadataPair pair = new MetadataVO.MetadataPair();
        pair.setKey(key);
        pair.setValue(value);
        MetadataVO metadata = new MetadataVO();
        metadata.setDomainCode(domainCode);
        metadata.setMetadataName(name);
        metadata.setMetadataPairs(Collections.singletonList(pair));
        return metadata;
    }

    static BaseDataVO baseData(String domainCode, String fieldName, String script, DataTypeEnum dataType,
                               String metadataUuid, ResultTypeEnum resultType) {
        // The script type is always Groovy; the tests pass a null metadata uuid for BASIC data and
        // a saved uuid for METADATA data.
        BaseDataVO baseData = new BaseDataVO();
        baseData.setDomainCode(domainCode);
        baseData.setFieldName(fieldName);
        baseData.setScriptType(ScriptTypeEnum.GROOVY);
        baseData.setScriptContent(script);
        baseData.setDataType(dataType);
        baseData.setMetadataUuid(metadataUuid);
        baseData.setResultType(resultType);
        return baseData;
    }

    static DataSourceVO scriptSource(String domainCode, String script) {
        // Groovy script source with a timeout of 5; the script must return a map for a debug run
        // to succeed.
        DataSourceVO.ScriptInfo info = new DataSourceVO.ScriptInfo();
        info.setScriptType(ScriptTypeEnum.GROOVY);
        info.setScriptContent(script);
        info.setTimeout(5);
        DataSourceVO dataSource = source(domainCode, DataSourceTypeEnum.SCRIPT);
        dataSource.setScriptInfo(info);
        return dataSource;
    }

    static DataSourceVO httpSource(String domainCode, HttpRequestTypeEnum method, String url, String reqParam) {
        // reqParam is JSON text or null; DebugTest uses null to send a GET without a query string.
        DataSourceVO.HttpInfo info = new DataSourceVO.HttpInfo();
        info.setHttpRequestType(method);
        info.setReqUrl(url);
        info.setReqParam(reqParam);
        info.setTimeout(5);
        DataSourceVO dataSource = source(domainCode, DataSourceTypeEnum.HTTP);
        dataSource.setHttpInfo(info);
        return dataSource;
    }

    private static DataSourceVO source(String domainCode, DataSourceTypeEnum type) {
        // Shared base for both source kinds; the name is the domain code plus " source", which
        // queryByDataSourceName expects.
        DataSourceVO dataSource = new DataSourceVO();
        dataSource.setDomainCode(domainCode);
        dataSource.setDataSourceName(domainCode + " source");
        dataSource.setDataSourceType(type);
        return dataSource;
    }

    /** one FIRST list rule: {@code bindings[left] == right} returns {@code returnVal} */
    static StrategyVO strategy(String domainCode, String sceneCode, String dataSourceUuid, String left,
                               String right, String returnVal) {
        // One cell comparing binding left with right by EQ and returning returnVal as a string.
        StrategyVO.ConditionCell cell = new StrategyVO.ConditionCell();
        cell.setName("cell");
        cell.setLeftValue(left);
        cell.setOperator(OperatorEnum.EQ);
        cell.setRightValue(right);
        cell.setResultType(ResultTypeEnum.STRING);
        cell.setReturnVal(returnVal);
        // One condition whose group holds only that cell.
        StrategyVO.Condition condition = new StrategyVO.Condition();
        condition.setGroup(Collections.singletonList(cell));
        StrategyVO.RuleListInfo ruleListInfo = new StrategyVO.RuleListInfo();
        ruleListInfo.setConditions(Collections.singletonList(condition));
        StrategyVO strategy = new StrategyVO();
        strategy.setDomainCode(domainCode);
        strategy.setSceneCode(sceneCode);
        strategy.setStrategyName(domainCode + " strategy");
        // May be null, as in ConfigServiceTest, where the strategy runs without a data source.
        strategy.setDataSourceUuid(dataSourceUuid);
        // FIRST rule type with LIST mode, so the rule is held in ruleListInfo.
        strategy.setRuleType(RuleTypeEnum.FIRST);
        strategy.setRuleMode(RuleModeEnum.LIST);
        strategy.setRuleListInfo(ruleListInfo);
        return strategy;
    }
}

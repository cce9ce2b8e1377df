/*
 * Test fixture that serves one domain's full configuration from a JSON text block. list parses the
 * block and returns the named top-level array as DTOs, and request builds a RuleEngineRequest for
 * that domain. It is a Spring component so the test SPI implementations receive it through
 * @SpringBean, while the actuator test creates it with new.
 */
package cn.selravan.loopstack.rec.engine;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RuleEngineRequest;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 领域 d1 的测试配置：脚本数据源 ds1 (score, tags)，基础数据 level (经元数据 m1) 与 adult，
 * 场景 first (FIRST，子规则命中 100) 与 all (ALL，b 中断)
 */
@Component
public class Fixtures {
    public static final String DOMAIN = "d1";
    /**
     * Worked through with age 30: the data source yields score 60 and tags "a, b", level's script
     * gives VIP, which the tests expect to surface as gold through m1, and adult is true. Scene
     * first then reaches rich's child adult and returns 100. With age 10, score is 20 and level is
     * silver, so the first rule returns 0. In scene all with age 30, a and b hit and b's interrupt
     * stops c; with age 10 only a hits.
     */
    private static final String JSON = """
        {"domains": [{"uuid": "d1", "domainCode": "d1"}],
         "dataSources": [{"uuid": "ds1", "dataSourceName": "ds1", "dataSourceType": "SCRIPT",
           "scriptInfo": {"scriptType": "GROOVY", "scriptContent": "[score: age * 2, tags: 'a, b']"}}],
         "metadatas": [{"uuid": "m1", "metadataPairs": [{"key": "VIP", "value": "gold"}, {"key": "NORMAL", "value": "silver"}]}],
         "baseDatas": [{"uuid": "b1", "fieldName": "level", "dataType": "METADATA", "metadataUuid": "m1", "scriptType": "GROOVY",
           "scriptContent": "score > 50 ? 'VIP' : 'NORMAL'", "resultType": "STRING"},
          {"uuid": "b2", "fieldName": "adult", "dataType": "BASIC", "scriptType": "GROOVY", "scriptContent": "age >= 18 ? 'true' : 'false'",
           "resultType": "BOOLEAN"}],
         "strategies": [
          {"uuid": "s1", "sceneCode": "first", "ruleType": "FIRST", "ruleMode": "LIST", "dataSourceUuid": "ds1",
           "ruleListInfo": {"conditions": [{"group": [
            {"name": "silver", "leftValue": "level", "operator": "EQ", "rightValue": "silver", "returnVal": "0", "resultType": "NUMBER"},
            {"name": "rich", "leftValue": "score", "operator": "GT", "rightValue": "50", "children": [
             {"name": "minor", "leftValue": "adult", "operator": "EQ", "rightValue": "false", "returnVal": "1", "resultType": "NUMBER"},
             {"name": "adult", "leftValue": "adult", "operator": "EQ", "rightValue": "true", "returnVal": "100", "resultType": "NUMBER"}]},
            {"name": "later", "leftValue": "score", "operator": "GT", "rightValue": "0", "returnVal": "2", "resultType": "NUMBER"}]}]}},
          {"uuid": "s2", "sceneCode": "all", "ruleType": "ALL", "ruleMode": "LIST", "dataSourceUuid": "ds1",
           "ruleListInfo": {"conditions": [
            {"group": [{"name": "a", "leftValue": "tags", "operator": "CONTAIN", "rightValue": "b", "returnVal": "x", "interrupt": "NO"},
                       {"name": "none", "leftValue": "nothing", "operator": "NE", "rightValue": "x", "returnVal": "n"}]},
            {"group": [{"name": "b", "leftValue": "level", "operator": "EQ", "rightValue": "gold", "returnVal": "true",
                        "resultType": "BOOLEAN", "interrupt": "YES"},
                       {"name": "c", "leftValue": "adult", "operator": "EQ", "rightValue": "true", "returnVal": "z"}]}]}}]}
        """;

    /**
     * Re-parses the whole text on every call, so each call returns new DTO instances and compiled
     * scripts set on one list never appear in another.
     */
    public <T> List<T> list(String name, Class<T> type) {
        return JSONUtil.parseObj(JSON).getJSONArray(name).toList(type);
    }

    /**
     * Static, so tests can build requests without a Spring context; the parameters map is stored
     * as given.
     */
    public static RuleEngineRequest request(String sceneCode, Map<String, Object> parameters) {
        RuleEngineRequest request = new RuleEngineRequest();
        request.setDomainCode(DOMAIN);
        request.setSceneCode(sceneCode);
        request.setParameters(parameters);
        return request;
    }
}

/*
 * Exercises RecRuleEngineActuator without a Spring context. The first test loads the fixture
 * domain into a plain EngineRepositoryHolder through the refresh overload that takes ready maps,
 * compiling the scripts itself because that overload doesn't. It puts the holder into the
 * actuator's private field and checks FIRST and ALL results, bindings and failure cases. The
 * second test calls the static holds predicate directly for each operator family, including
 * numeric strings, comma lists and missing values.
 */
package cn.selravan.loopstack.rec.engine.sdk.actuator;

import static cn.selravan.loopstack.rec.common.enums.OperatorEnum.*;
import static cn.selravan.loopstack.rec.engine.Fixtures.request;
import static cn.selravan.loopstack.rec.engine.sdk.actuator.RecRuleEngineActuator.holds;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.json.JSONNull;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.enums.OperatorEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.engine.Fixtures;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngine;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngineManager;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.DomainSceneKey;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class RecRuleEngineActuatorTest {

    @Test
    void executesFirstAndAllStrategies() {
        // 与管理端的策略调试一样：手工预编译，再用 refresh 的第二种形式
        Fixtures fixtures = new Fixtures();
        RecScriptEngine engine = RecScriptEngineManager.getRecScriptEngine();
        List<BaseDataDTO> baseDatas = fixtures.list("baseDatas", BaseDataDTO.class);
        // Compiled as GROOVY directly rather than from the stored scriptType, which is GROOVY in
        // every fixture entry.
        baseDatas.forEach(b -> b.setCompiledScript(engine.compile(ScriptTypeEnum.GROOVY, b.getScriptContent())));
        List<DataSourceDTO> dataSources = fixtures.list("dataSources", DataSourceDTO.class);
        DataSourceDTO.ScriptInfo script = dataSources.get(0).getScriptInfo();
        script.setCompiledScript(engine.compile(ScriptTypeEnum.GROOVY, script.getScriptContent()));
        // Created with new, so the @Resource SPIs stay null, getInstance is not set, and
        // refresh(Set) can't be used here.
        EngineRepositoryHolder holder = new EngineRepositoryHolder();
        // The strategy map uses plain toMap, which throws on duplicate scenes; the fixture scenes
        // first and all are distinct.
        holder.refresh(fixtures.list("domains", DomainDTO.class).get(0), byUuid(baseDatas),
            byUuid(fixtures.list("metadatas", MetadataDTO.class)), byUuid(dataSources),
            fixtures.list("strategies", StrategyDTO.class).stream()
                .collect(Collectors.toMap(s -> new DomainSceneKey(Fixtures.DOMAIN, s.getSceneCode()), s -> s)));
        RecRuleEngineActuator actuator = new RecRuleEngineActuator();
        // Set by field name, so renaming that field in the actuator breaks this test only when it
        // runs.
        ReflectionTestUtils.setField(actuator, "engineRepositoryHolder", holder);

        RuleEngineResponse first = actuator.executor(request("first", Map.of("age", 30)));
        assertTrue(first.isSuccess(), first.getErrorMessage());
        // Age 30 gives score 60, level gold and adult true, so the rule rich's child adult returns
        // 100 as a BigDecimal.
        assertEquals(new BigDecimal("100"), first.getResult());
        // Bindings hold the parameter, both data source fields and both base data fields, with
        // adult as Boolean true rather than the script's "true" string.
        assertEquals(Map.of("age", 30, "score", 60, "tags", "a, b", "level", "gold", "adult", true), first.getBindings());
        // Age 10 gives score 20, so level is silver and the first rule returns 0.
        assertEquals(BigDecimal.ZERO, actuator.executor(request("first", Map.of("age", 10))).getResult());

        Map<?, ?> all = (Map<?, ?>) actuator.executor(request("all", Map.of("age", 30))).getResult();
        // Result keys follow rule order, a then b; c is never reached because b interrupts.
        assertEquals(List.of("a", "b"), new ArrayList<>(all.keySet()));
        assertEquals(List.of("x", true), new ArrayList<>(all.values()));
        // Age 10 gives level silver and adult false, so only a hits.
        assertEquals(Map.of("a", "x"), actuator.executor(request("all", Map.of("age", 10))).getResult());

        // Without age the run fails; the error message names age and the bindings still hold only
        // the input parameters.
        RuleEngineResponse failed = actuator.executor(request("first", Map.of("x", 1)));
        assertFalse(failed.isSuccess());
        assertTrue(failed.getErrorMessage().contains("age"), failed.getErrorMessage());
        assertEquals(Map.of("x", 1), failed.getBindings());
        // An unknown scene has no strategy, so the response reports failure.
        assertFalse(actuator.executor(request("nope", Map.of())).isSuccess());
    }

    @Test
    void operators() {
        // numbers, also numeric strings
        assertTrue(holds(10, GT, "9") && holds("10", GT, "9") && holds(1.0, EQ, "1") && holds(new BigDecimal("5"), GTE, "5.00"));
        // Numbers compare by value across types and numeric strings: 1.0 EQ "1", BigDecimal 5 GTE
        // "5.00", 4L LT "5".
        assertTrue(holds(4L, LT, "5") && holds(5, LTE, "5") && holds(5, NE, "6") && !holds(5, GT, "5"));
        // strings
        assertTrue(holds("b", GT, "a") && holds("abc", NE, "abd") && holds(true, EQ, "true") && holds("x", LTE, "x"));
        // With a non-numeric right side, "10" GT "9x" fails, although "10" GT "9" holds.
        assertFalse(holds("10", GT, "9x"));
        // sets: a collection or a comma-separated string
        assertTrue(holds(List.of("a", "b", 1), CONTAIN, "a, 1") && holds("a,b", UN_CONTAIN, "c") && holds("a", INCLUDED, "a,b"));
        // A comma list matches after spaces are dropped, and integer 1 matches "1"; INCLUDED fails
        // as soon as one left item ("c") is missing from the right list.
        assertFalse(holds("a,b", CONTAIN, "c") || holds("a,b", UN_CONTAIN, "a") || holds(List.of("a", "c"), INCLUDED, "a,b"));
        // a missing left value never holds
        for (OperatorEnum operator : OperatorEnum.values()) {
            // Both null and JSONNull count as missing, even for negative operators such as NE and
            // UN_CONTAIN.
            assertFalse(holds(null, operator, "x") || holds(JSONNull.NULL, operator, "x"), operator.name());
        }
    }

    private static <T extends BaseDTO> Map<String, T> byUuid(List<T> list) {
        // Plain toMap throws on duplicate uuids and gives HashMap order, which the holder then
        // copies into its LinkedHashMap.
        return list.stream().collect(Collectors.toMap(BaseDTO::getUuid, Function.identity()));
    }
}

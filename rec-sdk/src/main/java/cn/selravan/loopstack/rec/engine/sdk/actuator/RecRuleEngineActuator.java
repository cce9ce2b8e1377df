/*
 * Runs the strategy for a domain and scene. Request parameters seed the bindings; the strategy's
 * data source output is merged in, then every base data field of the domain, and the rule tree is
 * evaluated against the final bindings. Strategies, data sources, base data and metadata come from
 * EngineRepositoryHolder, and scripts run on the shared RecScriptEngine. executor catches any
 * exception and records it in the response instead of throwing. The helpers at the end compare and
 * convert numbers, numeric strings and comma lists the same way, so the string right-hand values
 * of rules can be compared with script results.
 */
package cn.selravan.loopstack.rec.engine.sdk.actuator;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;
import cn.selravan.loopstack.rec.common.enums.InterruptEnum;
import cn.selravan.loopstack.rec.common.enums.OperatorEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleTypeEnum;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngine;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngineManager;
import cn.selravan.loopstack.rec.engine.script.context.RecScriptEngineContext;
import cn.selravan.loopstack.rec.engine.script.wrapper.HttpResponseWrapper;
import cn.selravan.loopstack.rec.engine.sdk.exception.ValidatorException;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.DomainSceneKey;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 规则执行器：数据源 -> 基础数据 -> 规则
 */
@Component
public class RecRuleEngineActuator {

    private static final Logger    logger          = LoggerFactory.getLogger(RecRuleEngineActuator.class);
    /**
     * The process-wide engine from RecScriptEngineManager, shared with every other user.
     */
    private final RecScriptEngine  recScriptEngine = RecScriptEngineManager.getRecScriptEngine();
    @Resource
    private EngineRepositoryHolder engineRepositoryHolder;

    /**
     * 执行场景的策略，不抛异常：失败时 success=false 并带异常信息，bindings 总是返回
     */
    public RuleEngineResponse executor(RuleEngineRequest request) {
        // The response is created before any lookup so the bindings can be returned even when a
        // later step fails.
        RuleEngineResponse response = new RuleEngineResponse();
        // A new map, so bindings added below never change the caller's parameter map.
        Map<String, Object> bindings = new HashMap<>();
        if (request.getParameters() != null) {
            bindings.putAll(request.getParameters());
        }
        // Attached before filling, so a failed run still shows the bindings gathered up to the
        // failure.
        response.setBindings(bindings);
        String domainCode = request.getDomainCode();
        try {
            StrategyDTO strategy = engineRepositoryHolder.getStrategy(new DomainSceneKey(domainCode, request.getSceneCode()));
            // A missing strategy gives an error message without an exception; success stays false.
            if (strategy == null) {
                response.setErrorMessage(String.format("No strategy for domain %s and scene %s", domainCode, request.getSceneCode()));
                return response;
            }
            // The order matters: data source keys are bound first so base data scripts can read
            // them, and base data fields are bound before the walk so rules can refer to them.
            bindDataSource(domainCode, strategy.getDataSourceUuid(), bindings);
            bindBaseDatas(domainCode, bindings);
            response.setResult(walk(strategy, bindings));
            response.setSuccess(true);
        } catch (Exception e) {
            logger.warn("[RecRuleEngineActuator][executor] domain {} scene {} failed: {}", domainCode, request.getSceneCode(), e.toString());
            // Falls back to toString when the message is blank, e.g. a NullPointerException
            // without a message.
            response.setErrorMessage(StringUtils.defaultIfBlank(e.getMessage(), e.toString()));
        }
        return response;
    }

    /**
     * 执行策略的数据源(若有)，其JSON对象结果并入 bindings
     */
    private void bindDataSource(String domainCode, String dataSourceUuid, Map<String, Object> bindings) {
        // A strategy without a data source is not an error; nothing is bound.
        if (StringUtils.isBlank(dataSourceUuid)) {
            return;
        }
        DataSourceDTO dataSource = engineRepositoryHolder.getDataSource(domainCode, dataSourceUuid);
        if (dataSource == null) {
            throw new ValidatorException("Data source not found: " + dataSourceUuid);
        }
        String name = "Data source " + dataSource.getDataSourceName();
        Object result;
        // Any type other than SCRIPT is handled as HTTP; an unknown type name makes valueOf throw,
        // which executor catches.
        if (DataSourceTypeEnum.valueOf(dataSource.getDataSourceType()) == DataSourceTypeEnum.SCRIPT) {
            // The script receives the current bindings, but RecScriptEngine evaluates it on a
            // copy.
            result = value(recScriptEngine.eval(dataSource.getScriptInfo().getCompiledScript(), bindings), name);
        } else {
            DataSourceDTO.HttpInfo httpInfo = dataSource.getHttpInfo();
            HttpResponseWrapper wrapper = recScriptEngine.httpEval(HttpRequestTypeEnum.valueOf(httpInfo.getHttpRequestType()),
                httpInfo.getReqUrl(), httpInfo.getReqParam(), httpInfo.getTimeout());
            if (!wrapper.isSuccess()) {
                throw new ValidatorException(name + " failed: " + wrapper.getException().getMessage(), wrapper.getException());
            }
            result = wrapper.getResponse();
        }
        // Only a Map or a String is accepted, so a script returning a number or list fails here; a
        // String that is not a JSON object fails in parseObj and is caught by executor.
        if (!(result instanceof Map || result instanceof String)) {
            throw new ValidatorException(name + " did not return a JSON object: " + result);
        }
        Map<?, ?> map = result instanceof Map ? (Map<?, ?>) result : JSONUtil.parseObj(result);
        // Keys are stringified, and data source values replace request parameters with the same
        // name, e.g. parameter age=1 and output {"age":2} leave age as 2.
        map.forEach((key, value) -> bindings.put(String.valueOf(key), value));
    }

    /**
     * 依次计算领域的基础数据，转换为结果类型，元数据类型再经元数据映射，绑定到 fieldName
     */
    private void bindBaseDatas(String domainCode, Map<String, Object> bindings) {
        // Fields are computed in repository order, and each script sees the fields bound by the
        // earlier ones in the loop.
        for (BaseDataDTO baseData : engineRepositoryHolder.getBaseDatas(domainCode)) {
            // The script value is converted to the result type before any metadata lookup, so the
            // lookup key is the converted value.
            Object value = convert(value(recScriptEngine.eval(baseData.getCompiledScript(), bindings),
                "Base data " + baseData.getFieldName()), baseData.getResultType());
            if (DataTypeEnum.METADATA.name().equals(baseData.getDataType())) {
                MetadataDTO metadata = engineRepositoryHolder.getMetadata(domainCode, baseData.getMetadataUuid());
                if (metadata == null) {
                    throw new ValidatorException("Metadata not found: " + baseData.getMetadataUuid());
                }
                // text normalises the key, e.g. a script value 1.0 becomes "1" and matches a pair
                // keyed "1"; a null value becomes "".
                String key = text(value);
                // No matching pair, or no pairs at all, binds null.
                value = metadata.getMetadataPairs() == null ? null : metadata.getMetadataPairs().stream()
                    .filter(pair -> key.equals(pair.getKey())).map(MetadataDTO.MetadataPair::getValue).findFirst().orElse(null);
            }
            // The field is bound even when its value is null, replacing any earlier binding with
            // that name.
            bindings.put(baseData.getFieldName(), value);
        }
    }

    private static Object value(RecScriptEngineContext<Object> context, String name) {
        if (!context.isSuccess()) {
            // The name prefixes the message, e.g. "Base data age failed: ...".
            throw new ValidatorException(name + " failed: " + context.getThrowable().getMessage(), context.getThrowable());
        }
        return context.getRealRetVal();
    }

    /**
     * 规则列表：FIRST 返回第一个命中的值；ALL 返回 name -> 值，命中中断项时结束；未命中为 null
     */
    private static Object walk(StrategyDTO strategy, Map<String, Object> bindings) {
        RuleTypeEnum ruleType = RuleTypeEnum.valueOf(strategy.getRuleType());
        // Insertion order is kept, so FIRST can read the earliest hit.
        Map<String, Object> hits = new LinkedHashMap<>();
        if (strategy.getRuleListInfo() != null && strategy.getRuleListInfo().getConditions() != null) {
            for (StrategyDTO.Condition condition : strategy.getRuleListInfo().getConditions()) {
                // Each condition's group is walked in turn until one reports that evaluation
                // should stop.
                if (walk(condition.getGroup(), ruleType, bindings, hits)) {
                    break;
                }
            }
        }
        if (hits.isEmpty()) {
            return null;
        }
        // FIRST returns just the value; ALL returns the name-to-value map. A repeated cell name
        // replaces the earlier value but keeps its position.
        return ruleType == RuleTypeEnum.FIRST ? hits.values().iterator().next() : hits;
    }

    /**
     * 深度优先遍历，返回 true 表示结束
     */
    private static boolean walk(List<StrategyDTO.ConditionCell> cells, RuleTypeEnum ruleType, Map<String, Object> bindings,
                                Map<String, Object> hits) {
        if (cells == null) {
            return false;
        }
        for (StrategyDTO.ConditionCell cell : cells) {
            // The left side is the binding named by leftValue, and the right side is the literal
            // string; a cell that does not hold is skipped with its whole subtree.
            if (!holds(bindings.get(cell.getLeftValue()), OperatorEnum.valueOf(cell.getOperator()), cell.getRightValue())) {
                continue;
            }
            // A cell with children is a branch: its own return value is never recorded, only its
            // matching leaves.
            if (cell.getChildren() != null && !cell.getChildren().isEmpty()) {
                if (walk(cell.getChildren(), ruleType, bindings, hits)) {
                    // A stop signal from deeper levels ends evaluation at every level above.
                    return true;
                }
            } else {
                // A leaf that holds records its converted return value under the cell name.
                hits.put(cell.getName(), convert(cell.getReturnVal(), cell.getResultType()));
                // FIRST stops at the first leaf hit; ALL stops only at a leaf marked YES for
                // interrupt.
                if (ruleType == RuleTypeEnum.FIRST || InterruptEnum.YES.name().equals(cell.getInterrupt())) {
                    return true;
                }
            }
        }
        // false lets the caller carry on with the next sibling or condition.
        return false;
    }

    /**
     * left operator right：都是数字时按数字比较，否则按字符串；集合运算的两边为集合或逗号分隔的字符串；left 缺失时不成立
     */
    static boolean holds(Object left, OperatorEnum operator, String right) {
        // JSONUtil.isNull covers both null and hutool's JSON null, so a missing binding fails even
        // NE and UN_CONTAIN.
        if (JSONUtil.isNull(left)) {
            return false;
        }
        return switch (operator) {
            // left must cover right, e.g. "a,b,c" contains "a,c"; an empty right set is always
            // contained.
            case CONTAIN -> toSet(left).containsAll(toSet(right));
            case UN_CONTAIN -> !toSet(left).containsAll(toSet(right));
            // The reverse of CONTAIN: every item of left must appear in right.
            case INCLUDED -> toSet(right).containsAll(toSet(left));
            case EQ -> compare(left, right) == 0;
            case NE -> compare(left, right) != 0;
            case GT -> compare(left, right) > 0;
            case GTE -> compare(left, right) >= 0;
            case LT -> compare(left, right) < 0;
            case LTE -> compare(left, right) <= 0;
        };
    }

    private static int compare(Object left, String right) {
        BigDecimal leftNumber = toNumber(left);
        BigDecimal rightNumber = toNumber(right);
        // Numeric only when both sides parse, e.g. "10" against 9 gives 10 > 9, while "10" against
        // "abc" falls back to string order.
        if (leftNumber != null && rightNumber != null) {
            return leftNumber.compareTo(rightNumber);
        }
        // A null right side compares as an empty string.
        return String.valueOf(left).compareTo(StringUtils.defaultString(right));
    }

    private static Set<String> toSet(Object value) {
        // Collections are used as they are; anything else is split on commas, and
        // StringUtils.split drops empty tokens.
        Collection<?> items = value instanceof Collection ? (Collection<?>) value
            : Arrays.asList(StringUtils.split(Objects.toString(value, ""), ','));
        // Items are trimmed and number-normalised, and empty items removed, e.g. "1, 2.0,x"
        // becomes {"1","2","x"}.
        return items.stream().map(RecRuleEngineActuator::text).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
    }

    /**
     * 数字统一为不带多余0的写法，其余为去掉首尾空白的字符串
     */
    private static String text(Object value) {
        BigDecimal number = toNumber(value);
        // Numbers lose trailing zeros and never use exponent form, e.g. 2.50 becomes "2.5"; other
        // values are trimmed, and null becomes "".
        return number != null ? number.stripTrailingZeros().toPlainString() : Objects.toString(value, "").trim();
    }

    /**
     * 数字或数字字符串转为 BigDecimal，否则为 null
     */
    private static BigDecimal toNumber(Object value) {
        if (value instanceof Number) {
            try {
                // Going through toString keeps a double's decimal text instead of its exact binary
                // value.
                return new BigDecimal(value.toString());
            } catch (NumberFormatException e) {
                // NaN, Infinity
                return null;
            }
        }
        // Strings are trimmed before parsing, e.g. " 12.50 " gives 12.50; values of other types,
        // and null, give null.
        String text = value instanceof String ? ((String) value).trim() : null;
        return NumberUtils.isParsable(text) ? new BigDecimal(text) : null;
    }

    /**
     * 按 ResultTypeEnum 转换；结果类型为空时原样返回
     */
    private static Object convert(Object value, String resultType) {
        // Null values and a blank result type skip conversion.
        if (value == null || StringUtils.isBlank(resultType)) {
            return value;
        }
        // An unknown result type name makes valueOf throw IllegalArgumentException.
        switch (ResultTypeEnum.valueOf(resultType)) {
            case NUMBER:
                BigDecimal number = toNumber(value);
                if (number == null) {
                    throw new ValidatorException("Not a number: " + value);
                }
                // Numbers keep their own type, while numeric strings become BigDecimal, e.g. "3"
                // becomes 3.
                return value instanceof Number ? value : number;
            case BOOLEAN:
                // Strings are trimmed and read by BooleanUtils, so words such as "yes" or "off"
                // also convert; anything else fails below.
                Boolean bool = value instanceof Boolean ? (Boolean) value : BooleanUtils.toBooleanObject(String.valueOf(value).trim());
                if (bool == null) {
                    throw new ValidatorException("Not a boolean: " + value);
                }
                return bool;
            default:
                // All remaining result types become the value's string form.
                return String.valueOf(value);
        }
    }
}

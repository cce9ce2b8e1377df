package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 策略, stored in "rec-strategy". Enum-typed fields hold enum names.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StrategyDO extends BaseDO {
    private String domainCode;
    private String sceneCode;
    private String strategyName;
    private String dataSourceUuid;
    /**
     * RuleTypeEnum name.
     */
    private String ruleType;
    /**
     * RuleModeEnum name.
     */
    private String ruleMode;
    private RuleListInfo ruleListInfo;
    private RuleTreeInfo ruleTreeInfo;

    @Data
    public static class RuleListInfo {
        private List<Condition> conditions;
    }

    @Data
    public static class RuleTreeInfo {
        private List<Condition> conditions;
    }

    @Data
    public static class Condition {
        private List<ConditionCell> group;
    }

    /**
     * One rule cell. children nests cells of the same shape.
     */
    @Data
    public static class ConditionCell {
        private String name;
        private String leftValue;
        /**
         * OperatorEnum name.
         */
        private String operator;
        private String rightValue;
        private List<ConditionCell> children;
        /**
         * InterruptEnum name.
         */
        private String interrupt;
        /**
         * ResultTypeEnum name.
         */
        private String resultType;
        private String returnVal;
    }
}

/*
 * Strategy for one domain and scene, with holders for a list-form and a tree-form rule; the tree
 * holder has no fields. A list rule is a list of conditions, each a group of cells. A cell
 * compares a left value with a right value through an operator, carries a result type and return
 * value, and can nest child cells.
 */
package cn.selravan.loopstack.rec.common.aggregation.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 策略
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StrategyDTO extends BaseDTO {
    private String domainCode;
    private String sceneCode;
    private String strategyName;
    private String dataSourceUuid;
    private String ruleType;
    private String ruleMode;
    private RuleListInfo ruleListInfo;
    private RuleTreeInfo ruleTreeInfo;

    @Data
    public static class RuleListInfo {
        private List<Condition> conditions;
    }

    @Data
    public static class RuleTreeInfo {
    }

    @Data
    public static class Condition {
        private List<ConditionCell> group;
    }

    @Data
    public static class ConditionCell {
        private String name;
        private String leftValue;
        private String operator;
        private String rightValue;
        private List<ConditionCell> children;
        private String interrupt;
        private String resultType;
        private String returnVal;
    }
}

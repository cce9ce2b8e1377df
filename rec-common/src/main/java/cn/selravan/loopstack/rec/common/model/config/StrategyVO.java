/*
 * Describes a strategy bound to one scene of a domain and, by uuid, to one data source, with its
 * rule type and mode. Rules nest in three levels: a list of Condition groups, each group a list of
 * ConditionCell, and each cell may hold child cells of the same type, forming a tree of any depth.
 */
package cn.selravan.loopstack.rec.common.model.config;

import cn.selravan.loopstack.rec.common.enums.InterruptEnum;
import cn.selravan.loopstack.rec.common.enums.OperatorEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleModeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleTypeEnum;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 策略
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StrategyVO extends BaseVO {
    private String domainCode;
    private String sceneCode;
    private String strategyName;
    private String dataSourceUuid;
    private RuleTypeEnum ruleType;
    private RuleModeEnum ruleMode;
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

    @Data
    public static class ConditionCell {
        private String name;
        private String leftValue;
        private OperatorEnum operator;
        private String rightValue;
        /**
         * Same type as the parent cell, so the cells form a tree; a leaf may leave this null or
         * empty.
         */
        private List<ConditionCell> children;
        private InterruptEnum interrupt;
        private ResultTypeEnum resultType;
        private String returnVal;
    }
}

/*
 * Maps a StrategyDO, with its rule definitions, into a StrategyDTO. The top-level do2dto passes
 * the flat fields across and delegates ruleListInfo and ruleTreeInfo to overloads. The rule list
 * maps to a list of Condition, each Condition to a group list of ConditionCell, and each
 * ConditionCell to its own children list. That children list reuses the same cell-list helper, so
 * the mapping recurses. The two protected list helpers and the overloads call each other, and
 * every level returns null for null input.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class StrategyDtoMapperImpl implements StrategyDtoMapper {

    @Override
    public StrategyDTO do2dto(StrategyDO t) {
        if (t == null) {
            return null;
        }

        StrategyDTO strategyDTO = new StrategyDTO();

        strategyDTO.setId(t.getId());
        strategyDTO.setUuid(t.getUuid());
        strategyDTO.setDesc(t.getDesc());
        strategyDTO.setCreateTime(t.getCreateTime());
        strategyDTO.setUpdateTime(t.getUpdateTime());
        strategyDTO.setIsDelete(t.getIsDelete());
        strategyDTO.setEnv(t.getEnv());
        strategyDTO.setDomainCode(t.getDomainCode());
        strategyDTO.setSceneCode(t.getSceneCode());
        strategyDTO.setStrategyName(t.getStrategyName());
        strategyDTO.setDataSourceUuid(t.getDataSourceUuid());
        strategyDTO.setRuleType(t.getRuleType());
        strategyDTO.setRuleMode(t.getRuleMode());
        // Each of these stays null when the matching object in the source is null.
        strategyDTO.setRuleListInfo(do2dto(t.getRuleListInfo()));
        strategyDTO.setRuleTreeInfo(do2dto(t.getRuleTreeInfo()));

        return strategyDTO;
    }

    @Override
    public List<StrategyDTO> dos2dtos(Collection<StrategyDO> ts) {
        if (ts == null) {
            return null;
        }

        List<StrategyDTO> list = new ArrayList<StrategyDTO>(ts.size());
        for (StrategyDO strategyDO : ts) {
            list.add(do2dto(strategyDO));
        }

        return list;
    }

    @Override
    public StrategyDTO.RuleListInfo do2dto(StrategyDO.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        StrategyDTO.RuleListInfo ruleListInfo1 = new StrategyDTO.RuleListInfo();

        // Conditions are mapped one by one in order, and null entries stay null.
        ruleListInfo1.setConditions(conditionListToConditionList(ruleListInfo.getConditions()));

        return ruleListInfo1;
    }

    @Override
    public StrategyDTO.RuleTreeInfo do2dto(StrategyDO.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        StrategyDTO.RuleTreeInfo ruleTreeInfo1 = new StrategyDTO.RuleTreeInfo();

        return ruleTreeInfo1;
    }

    @Override
    public StrategyDTO.Condition do2dto(StrategyDO.Condition condition) {
        if (condition == null) {
            return null;
        }

        StrategyDTO.Condition condition1 = new StrategyDTO.Condition();

        // A condition's group is a list of cells, mapped through the same helper that handles cell
        // children.
        condition1.setGroup(conditionCellListToConditionCellList(condition.getGroup()));

        return condition1;
    }

    @Override
    public StrategyDTO.ConditionCell do2dto(StrategyDO.ConditionCell conditionCell) {
        if (conditionCell == null) {
            return null;
        }

        StrategyDTO.ConditionCell conditionCell1 = new StrategyDTO.ConditionCell();

        conditionCell1.setName(conditionCell.getName());
        conditionCell1.setLeftValue(conditionCell.getLeftValue());
        conditionCell1.setOperator(conditionCell.getOperator());
        conditionCell1.setRightValue(conditionCell.getRightValue());
        // Each call maps one cell and then its children list. A cell with one child that itself
        // has one child takes three nested do2dto calls, so depth grows with nesting depth. A null
        // children list ends the branch.
        conditionCell1.setChildren(conditionCellListToConditionCellList(conditionCell.getChildren()));
        conditionCell1.setInterrupt(conditionCell.getInterrupt());
        conditionCell1.setResultType(conditionCell.getResultType());
        conditionCell1.setReturnVal(conditionCell.getReturnVal());

        return conditionCell1;
    }

    protected List<StrategyDTO.Condition> conditionListToConditionList(List<StrategyDO.Condition> list) {
        if (list == null) {
            return null;
        }

        List<StrategyDTO.Condition> list1 = new ArrayList<StrategyDTO.Condition>(list.size());
        for (StrategyDO.Condition condition : list) {
            list1.add(do2dto(condition));
        }

        return list1;
    }

    /**
     * Shared by Condition groups and ConditionCell children. A null list returns null and an empty
     * list returns an empty list, and both end the recursion.
     */
    protected List<StrategyDTO.ConditionCell> conditionCellListToConditionCellList(List<StrategyDO.ConditionCell> list) {
        if (list == null) {
            return null;
        }

        List<StrategyDTO.ConditionCell> list1 = new ArrayList<StrategyDTO.ConditionCell>(list.size());
        for (StrategyDO.ConditionCell conditionCell : list) {
            list1.add(do2dto(conditionCell));
        }

        return list1;
    }
}

/*
 * Converts the StrategyVO model one way, into the StrategyDTO of the aggregation model. The
 * conversion follows strategy, then rule list info, then conditions, then condition cells, then
 * child cells. Plain fields are copied getter to setter, and rule type, rule mode, operator,
 * interrupt and result type each go through an injected converter's asString. Each overload
 * returns null for null input, and the two list helpers call the overloads per element, so null
 * entries stay null. Spring injects the converters, so the mapper has to be taken from the
 * application context.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.InterruptEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.OperatorEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleModeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleTypeEnumConverter;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * StrategyVoDtoMapper
 */
@Component
public class StrategyVoDtoMapperImpl implements StrategyVoDtoMapper {

    /**
     * Only the asString side of these converters is used here, because mapping goes only toward
     * the DTO. An instance created with new would have null converters.
     */
    @Autowired
    private RuleTypeEnumConverter ruleTypeEnumConverter;
    @Autowired
    private OperatorEnumConverter operatorEnumConverter;
    @Autowired
    private InterruptEnumConverter interruptEnumConverter;
    @Autowired
    private ResultTypeEnumConverter resultTypeEnumConverter;
    @Autowired
    private RuleModeEnumConverter ruleModeEnumConverter;

    @Override
    public StrategyDTO vo2dto(StrategyVO strategyVO) {
        if (strategyVO == null) {
            return null;
        }

        StrategyDTO strategyDTO = new StrategyDTO();

        strategyDTO.setId(strategyVO.getId());
        strategyDTO.setUuid(strategyVO.getUuid());
        strategyDTO.setDesc(strategyVO.getDesc());
        strategyDTO.setCreateTime(strategyVO.getCreateTime());
        strategyDTO.setUpdateTime(strategyVO.getUpdateTime());
        strategyDTO.setIsDelete(strategyVO.getIsDelete());
        strategyDTO.setEnv(strategyVO.getEnv());
        strategyDTO.setDomainCode(strategyVO.getDomainCode());
        strategyDTO.setSceneCode(strategyVO.getSceneCode());
        strategyDTO.setStrategyName(strategyVO.getStrategyName());
        strategyDTO.setDataSourceUuid(strategyVO.getDataSourceUuid());

        strategyDTO.setRuleType(ruleTypeEnumConverter.asString(strategyVO.getRuleType()));
        strategyDTO.setRuleMode(ruleModeEnumConverter.asString(strategyVO.getRuleMode()));
        strategyDTO.setRuleListInfo(vo2dto(strategyVO.getRuleListInfo()));
        strategyDTO.setRuleTreeInfo(vo2dto(strategyVO.getRuleTreeInfo()));

        return strategyDTO;
    }

    @Override
    public StrategyDTO.RuleListInfo vo2dto(StrategyVO.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        StrategyDTO.RuleListInfo ruleListInfo1 = new StrategyDTO.RuleListInfo();

        ruleListInfo1.setConditions(conditionListToConditionList(ruleListInfo.getConditions()));

        return ruleListInfo1;
    }

    @Override
    public StrategyDTO.RuleTreeInfo vo2dto(StrategyVO.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        StrategyDTO.RuleTreeInfo ruleTreeInfo1 = new StrategyDTO.RuleTreeInfo();

        return ruleTreeInfo1;
    }

    @Override
    public StrategyDTO.Condition vo2dto(StrategyVO.Condition condition) {
        if (condition == null) {
            return null;
        }

        StrategyDTO.Condition condition1 = new StrategyDTO.Condition();

        condition1.setGroup(conditionCellListToConditionCellList(condition.getGroup()));

        return condition1;
    }

    @Override
    public StrategyDTO.ConditionCell vo2dto(StrategyVO.ConditionCell conditionCell) {
        if (conditionCell == null) {
            return null;
        }

        StrategyDTO.ConditionCell conditionCell1 = new StrategyDTO.ConditionCell();

        conditionCell1.setName(conditionCell.getName());
        conditionCell1.setLeftValue(conditionCell.getLeftValue());
        // Operator, interrupt and result type pass through asString, while name, left value, right
        // value and return value are assigned as they are.
        conditionCell1.setOperator(operatorEnumConverter.asString(conditionCell.getOperator()));
        conditionCell1.setRightValue(conditionCell.getRightValue());
        conditionCell1.setChildren(conditionCellListToConditionCellList(conditionCell.getChildren()));
        conditionCell1.setInterrupt(interruptEnumConverter.asString(conditionCell.getInterrupt()));
        conditionCell1.setResultType(resultTypeEnumConverter.asString(conditionCell.getResultType()));
        conditionCell1.setReturnVal(conditionCell.getReturnVal());

        return conditionCell1;
    }

    /**
     * The result keeps the input's length and order, with one vo2dto call per element.
     */
    protected List<StrategyDTO.Condition> conditionListToConditionList(List<StrategyVO.Condition> list) {
        if (list == null) {
            return null;
        }

        List<StrategyDTO.Condition> list1 = new ArrayList<StrategyDTO.Condition>(list.size());
        for (StrategyVO.Condition condition : list) {
            list1.add(vo2dto(condition));
        }

        return list1;
    }

    /**
     * Used both for a condition's group and for a cell's children, which joins the two vo2dto
     * overloads into one tree walk.
     */
    protected List<StrategyDTO.ConditionCell> conditionCellListToConditionCellList(List<StrategyVO.ConditionCell> list) {
        if (list == null) {
            return null;
        }

        List<StrategyDTO.ConditionCell> list1 = new ArrayList<StrategyDTO.ConditionCell>(list.size());
        for (StrategyVO.ConditionCell conditionCell : list) {
            list1.add(vo2dto(conditionCell));
        }

        return list1;
    }
}

/*
 * Converts strategy configurations between the web-side Strategy model and StrategyVO, in both
 * directions, by copying each field. Plain fields are copied as references. Enum-typed fields go
 * through the injected converters: asEnum going to the VO and asString coming back. Nested data
 * passes down a fixed chain, from strategy to RuleListInfo or RuleTreeInfo, then to a list of
 * Condition, then to each condition's group of ConditionCell. A cell's children re-enter the same
 * cell mapping, so the recursion goes as deep as the cell tree. At every level a null input yields
 * null, and each list is rebuilt in the same order and size.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.InterruptEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.OperatorEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleModeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.web.model.Strategy;
import cn.selravan.loopstack.rec.common.enums.InterruptEnum;
import cn.selravan.loopstack.rec.common.enums.OperatorEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleModeEnum;
import cn.selravan.loopstack.rec.common.enums.RuleTypeEnum;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring bean whose converters are injected into fields. An instance built with new has null
 * converter fields, so the first enum mapping on it throws NullPointerException.
 */
@Component
public class StrategyWebMapperImpl implements StrategyWebMapper {

    /**
     * Each of the five converters handles one enum type, in both directions. They are only read
     * after injection, so one bean can serve calls at the same time.
     */
    @Autowired
    private RuleTypeEnumConverter      ruleTypeEnumConverter;
    @Autowired
    private OperatorEnumConverter      operatorEnumConverter;
    @Autowired
    private InterruptEnumConverter     interruptEnumConverter;
    @Autowired
    private ResultTypeEnumConverter    resultTypeEnumConverter;
    @Autowired
    private RuleModeEnumConverter      ruleModeEnumConverter;

    @Override
    public StrategyVO web2vo(Strategy t) {
        // A null strategy maps to null rather than to an empty VO, so callers must check the
        // result.
        if (t == null) {
            return null;
        }

        StrategyVO strategyVO = new StrategyVO();

        strategyVO.setId(t.getId());
        strategyVO.setUuid(t.getUuid());
        strategyVO.setDesc(t.getDesc());
        strategyVO.setCreateTime(t.getCreateTime());
        strategyVO.setUpdateTime(t.getUpdateTime());
        strategyVO.setIsDelete(t.getIsDelete());
        strategyVO.setEnv(t.getEnv());
        strategyVO.setDomainCode(t.getDomainCode());
        strategyVO.setSceneCode(t.getSceneCode());
        strategyVO.setStrategyName(t.getStrategyName());
        strategyVO.setDataSourceUuid(t.getDataSourceUuid());
        // asEnum returns a value that is cast to RuleTypeEnum here. If the converter returns any
        // other type, the cast throws ClassCastException.
        strategyVO.setRuleType((RuleTypeEnum) ruleTypeEnumConverter.asEnum(t.getRuleType()));
        strategyVO.setRuleMode((RuleModeEnum) ruleModeEnumConverter.asEnum(t.getRuleMode()));
        // Both info objects go through the protected helpers, which take the web-side Strategy
        // types and map each Condition rather than copying the list.
        strategyVO.setRuleListInfo(ruleListInfoToRuleListInfo(t.getRuleListInfo()));
        strategyVO.setRuleTreeInfo(ruleTreeInfoToRuleTreeInfo(t.getRuleTreeInfo()));

        return strategyVO;
    }

    @Override
    public List<StrategyVO> webs2vos(List<Strategy> ts) {
        if (ts == null) {
            return null;
        }

        // Null elements become null entries, so size and order are kept. For example, [a, null, b]
        // maps to [va, null, vb].
        List<StrategyVO> list = new ArrayList<StrategyVO>(ts.size());
        for (Strategy strategy : ts) {
            list.add(web2vo(strategy));
        }

        return list;
    }

    @Override
    public Strategy vo2web(StrategyVO r) {
        if (r == null) {
            return null;
        }

        Strategy strategy = new Strategy();

        strategy.setId(r.getId());
        strategy.setUuid(r.getUuid());
        strategy.setDesc(r.getDesc());
        strategy.setCreateTime(r.getCreateTime());
        strategy.setUpdateTime(r.getUpdateTime());
        strategy.setIsDelete(r.getIsDelete());
        strategy.setEnv(r.getEnv());
        strategy.setDomainCode(r.getDomainCode());
        strategy.setSceneCode(r.getSceneCode());
        strategy.setStrategyName(r.getStrategyName());
        strategy.setDataSourceUuid(r.getDataSourceUuid());
        strategy.setRuleType(ruleTypeEnumConverter.asString(r.getRuleType()));
        strategy.setRuleMode(ruleModeEnumConverter.asString(r.getRuleMode()));
        // The overload is chosen by static type: getRuleListInfo returns StrategyVO.RuleListInfo,
        // so this call resolves to the vo2web that builds a Strategy.RuleListInfo.
        strategy.setRuleListInfo(vo2web(r.getRuleListInfo()));
        strategy.setRuleTreeInfo(vo2web(r.getRuleTreeInfo()));

        return strategy;
    }

    @Override
    public List<Strategy> vos2webs(List<StrategyVO> rs) {
        if (rs == null) {
            return null;
        }

        List<Strategy> list = new ArrayList<Strategy>(rs.size());
        for (StrategyVO strategyVO : rs) {
            list.add(vo2web(strategyVO));
        }

        return list;
    }

    @Override
    public StrategyVO.RuleListInfo web2vo(StrategyVO.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        StrategyVO.RuleListInfo ruleListInfo1 = new StrategyVO.RuleListInfo();

        List<StrategyVO.Condition> list = ruleListInfo.getConditions();
        if (list != null) {
            ruleListInfo1.setConditions(new ArrayList<StrategyVO.Condition>(list));
        }

        return ruleListInfo1;
    }

    @Override
    public Strategy.RuleListInfo vo2web(StrategyVO.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        Strategy.RuleListInfo ruleListInfo1 = new Strategy.RuleListInfo();

        // A null conditions list passes through the helper as null, so the result keeps null
        // rather than an empty list.
        ruleListInfo1.setConditions(conditionListToConditionList1(ruleListInfo.getConditions()));

        return ruleListInfo1;
    }

    @Override
    public StrategyVO.RuleTreeInfo web2vo(StrategyVO.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        StrategyVO.RuleTreeInfo ruleTreeInfo1 = new StrategyVO.RuleTreeInfo();

        List<StrategyVO.Condition> list = ruleTreeInfo.getConditions();
        // Same container-only copy as the RuleListInfo overload above; the Condition elements
        // themselves are shared, not duplicated.
        if (list != null) {
            ruleTreeInfo1.setConditions(new ArrayList<StrategyVO.Condition>(list));
        }

        return ruleTreeInfo1;
    }

    @Override
    public Strategy.RuleTreeInfo vo2web(StrategyVO.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        Strategy.RuleTreeInfo ruleTreeInfo1 = new Strategy.RuleTreeInfo();

        ruleTreeInfo1.setConditions(conditionListToConditionList1(ruleTreeInfo.getConditions()));

        return ruleTreeInfo1;
    }

    @Override
    public StrategyVO.Condition web2vo(Strategy.Condition condition) {
        if (condition == null) {
            return null;
        }

        StrategyVO.Condition condition1 = new StrategyVO.Condition();

        // A condition carries only its group of cells. Each cell is converted by
        // web2vo(Strategy.ConditionCell) through the list helper.
        condition1.setGroup(conditionCellListToConditionCellList(condition.getGroup()));

        return condition1;
    }

    @Override
    public Strategy.Condition vo2web(StrategyVO.Condition condition) {
        if (condition == null) {
            return null;
        }

        Strategy.Condition condition1 = new Strategy.Condition();

        condition1.setGroup(conditionCellListToConditionCellList1(condition.getGroup()));

        return condition1;
    }

    @Override
    public StrategyVO.ConditionCell web2vo(Strategy.ConditionCell conditionCell) {
        if (conditionCell == null) {
            return null;
        }

        StrategyVO.ConditionCell conditionCell1 = new StrategyVO.ConditionCell();

        conditionCell1.setName(conditionCell.getName());
        conditionCell1.setLeftValue(conditionCell.getLeftValue());
        conditionCell1.setOperator((OperatorEnum) operatorEnumConverter.asEnum(conditionCell.getOperator()));
        conditionCell1.setRightValue(conditionCell.getRightValue());
        // Recurses through the list helper. For a cell with children [c1, c2], where c1 has child
        // [d], the calls run in the order cell, c1, d, c2, and each new list keeps its input's
        // order.
        conditionCell1.setChildren(conditionCellListToConditionCellList(conditionCell.getChildren()));
        // Interrupt and resultType go through separate converters, each cast to its own enum type.
        // Operator, interrupt and resultType are mapped independently of each other.
        conditionCell1.setInterrupt((InterruptEnum) interruptEnumConverter.asEnum(conditionCell.getInterrupt()));
        conditionCell1.setResultType((ResultTypeEnum) resultTypeEnumConverter.asEnum(conditionCell.getResultType()));
        // returnVal, like name, leftValue and rightValue, is copied as the same reference with no
        // conversion.
        conditionCell1.setReturnVal(conditionCell.getReturnVal());

        return conditionCell1;
    }

    @Override
    public Strategy.ConditionCell vo2web(StrategyVO.ConditionCell conditionCell) {
        if (conditionCell == null) {
            return null;
        }

        Strategy.ConditionCell conditionCell1 = new Strategy.ConditionCell();

        conditionCell1.setName(conditionCell.getName());
        conditionCell1.setLeftValue(conditionCell.getLeftValue());
        // asString maps the operator enum back to its web string form, the reverse of asEnum in
        // the web-to-VO direction.
        conditionCell1.setOperator(operatorEnumConverter.asString(conditionCell.getOperator()));
        conditionCell1.setRightValue(conditionCell.getRightValue());
        // Recurses the same way as the forward direction, turning each child VO cell back into a
        // web cell in order.
        conditionCell1.setChildren(conditionCellListToConditionCellList1(conditionCell.getChildren()));
        conditionCell1.setInterrupt(interruptEnumConverter.asString(conditionCell.getInterrupt()));
        conditionCell1.setResultType(resultTypeEnumConverter.asString(conditionCell.getResultType()));
        conditionCell1.setReturnVal(conditionCell.getReturnVal());

        return conditionCell1;
    }

    /**
     * Shared by ruleListInfoToRuleListInfo and ruleTreeInfoToRuleTreeInfo, so both info kinds
     * convert conditions identically.
     */
    protected List<StrategyVO.Condition> conditionListToConditionList(List<Strategy.Condition> list) {
        if (list == null) {
            return null;
        }

        List<StrategyVO.Condition> list1 = new ArrayList<StrategyVO.Condition>(list.size());
        for (Strategy.Condition condition : list) {
            list1.add(web2vo(condition));
        }

        return list1;
    }

    /**
     * Used only by web2vo(Strategy). Unlike the public RuleListInfo overload, it converts every
     * Condition.
     */
    protected StrategyVO.RuleListInfo ruleListInfoToRuleListInfo(Strategy.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        StrategyVO.RuleListInfo ruleListInfo1 = new StrategyVO.RuleListInfo();

        ruleListInfo1.setConditions(conditionListToConditionList(ruleListInfo.getConditions()));

        return ruleListInfo1;
    }

    /**
     * Same as the list-info helper, but builds a StrategyVO.RuleTreeInfo.
     */
    protected StrategyVO.RuleTreeInfo ruleTreeInfoToRuleTreeInfo(Strategy.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        StrategyVO.RuleTreeInfo ruleTreeInfo1 = new StrategyVO.RuleTreeInfo();

        ruleTreeInfo1.setConditions(conditionListToConditionList(ruleTreeInfo.getConditions()));

        return ruleTreeInfo1;
    }

    /**
     * Used by both vo2web info overloads. Each element goes through vo2web(StrategyVO.Condition).
     */
    protected List<Strategy.Condition> conditionListToConditionList1(List<StrategyVO.Condition> list) {
        if (list == null) {
            return null;
        }

        List<Strategy.Condition> list1 = new ArrayList<Strategy.Condition>(list.size());
        for (StrategyVO.Condition condition : list) {
            list1.add(vo2web(condition));
        }

        return list1;
    }

    /**
     * Called for a condition's group and for a cell's children, which makes it mutually recursive
     * with web2vo(Strategy.ConditionCell).
     */
    protected List<StrategyVO.ConditionCell> conditionCellListToConditionCellList(List<Strategy.ConditionCell> list) {
        if (list == null) {
            return null;
        }

        List<StrategyVO.ConditionCell> list1 = new ArrayList<StrategyVO.ConditionCell>(list.size());
        for (Strategy.ConditionCell conditionCell : list) {
            list1.add(web2vo(conditionCell));
        }

        return list1;
    }

    /**
     * Mirror of the helper above for the VO-to-web direction, mutually recursive with
     * vo2web(StrategyVO.ConditionCell).
     */
    protected List<Strategy.ConditionCell> conditionCellListToConditionCellList1(List<StrategyVO.ConditionCell> list) {
        if (list == null) {
            return null;
        }

        List<Strategy.ConditionCell> list1 = new ArrayList<Strategy.ConditionCell>(list.size());
        for (StrategyVO.ConditionCell conditionCell : list) {
            list1.add(vo2web(conditionCell));
        }

        return list1;
    }
}

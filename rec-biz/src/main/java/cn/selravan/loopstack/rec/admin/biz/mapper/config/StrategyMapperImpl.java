/*
 * Converts strategy records in both directions between the StrategyDO type of the MongoDB data
 * layer and the StrategyVO model. The conversion walks the nested structure: strategy, then rule
 * list or rule tree info, then conditions, then condition cells, then child cells. Plain fields
 * pass from getter to setter. Rule type, rule mode, operator, interrupt and result type go through
 * the injected converters, using asEnum toward the VO and asString toward the DO. Each level's
 * overload returns null for null input, and the protected list helpers call those overloads per
 * element, so nulls inside lists stay null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.InterruptEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.OperatorEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleModeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * StrategyMapper
 */
@Component
public class StrategyMapperImpl implements StrategyMapper {

    /**
     * Spring fills these five fields after construction. An instance made with new leaves them
     * null, and the first converted field it maps then throws NullPointerException.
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
    public StrategyVO do2vo(StrategyDO t) {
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

        strategyVO.setRuleType(ruleTypeEnumConverter.asEnum(t.getRuleType()));
        strategyVO.setRuleMode(ruleModeEnumConverter.asEnum(t.getRuleMode()));
        // Rule list info and rule tree info share conditionListToConditionList, so both carry the
        // same shape of conditions and cells.
        strategyVO.setRuleListInfo(do2vo(t.getRuleListInfo()));
        strategyVO.setRuleTreeInfo(do2vo(t.getRuleTreeInfo()));

        return strategyVO;
    }

    @Override
    public List<StrategyVO> dos2vos(Collection<StrategyDO> ts) {
        if (ts == null) {
            return null;
        }

        List<StrategyVO> list = new ArrayList<StrategyVO>(ts.size());
        for (StrategyDO strategyDO : ts) {
            list.add(do2vo(strategyDO));
        }

        return list;
    }

    @Override
    public StrategyDO vo2do(StrategyVO r) {
        if (r == null) {
            return null;
        }

        StrategyDO strategyDO = new StrategyDO();

        strategyDO.setId(r.getId());
        strategyDO.setUuid(r.getUuid());
        strategyDO.setDesc(r.getDesc());
        strategyDO.setCreateTime(r.getCreateTime());
        strategyDO.setUpdateTime(r.getUpdateTime());
        strategyDO.setIsDelete(r.getIsDelete());
        strategyDO.setEnv(r.getEnv());
        strategyDO.setDomainCode(r.getDomainCode());
        strategyDO.setSceneCode(r.getSceneCode());
        strategyDO.setStrategyName(r.getStrategyName());
        strategyDO.setDataSourceUuid(r.getDataSourceUuid());

        strategyDO.setRuleType(ruleTypeEnumConverter.asString(r.getRuleType()));
        strategyDO.setRuleMode(ruleModeEnumConverter.asString(r.getRuleMode()));
        strategyDO.setRuleListInfo(vo2do(r.getRuleListInfo()));
        strategyDO.setRuleTreeInfo(vo2do(r.getRuleTreeInfo()));

        return strategyDO;
    }

    @Override
    public List<StrategyDO> vos2dos(List<StrategyVO> rs) {
        if (rs == null) {
            return null;
        }

        List<StrategyDO> list = new ArrayList<StrategyDO>(rs.size());
        for (StrategyVO strategyVO : rs) {
            list.add(vo2do(strategyVO));
        }

        return list;
    }

    @Override
    public StrategyVO.RuleListInfo do2vo(StrategyDO.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        StrategyVO.RuleListInfo ruleListInfo1 = new StrategyVO.RuleListInfo();

        ruleListInfo1.setConditions(conditionListToConditionList(ruleListInfo.getConditions()));

        return ruleListInfo1;
    }

    @Override
    public StrategyDO.RuleListInfo vo2do(StrategyVO.RuleListInfo ruleListInfo) {
        if (ruleListInfo == null) {
            return null;
        }

        StrategyDO.RuleListInfo ruleListInfo1 = new StrategyDO.RuleListInfo();

        ruleListInfo1.setConditions(conditionListToConditionList1(ruleListInfo.getConditions()));

        return ruleListInfo1;
    }

    @Override
    public StrategyVO.RuleTreeInfo do2vo(StrategyDO.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        StrategyVO.RuleTreeInfo ruleTreeInfo1 = new StrategyVO.RuleTreeInfo();

        ruleTreeInfo1.setConditions(conditionListToConditionList(ruleTreeInfo.getConditions()));

        return ruleTreeInfo1;
    }

    @Override
    public StrategyDO.RuleTreeInfo vo2do(StrategyVO.RuleTreeInfo ruleTreeInfo) {
        if (ruleTreeInfo == null) {
            return null;
        }

        StrategyDO.RuleTreeInfo ruleTreeInfo1 = new StrategyDO.RuleTreeInfo();

        ruleTreeInfo1.setConditions(conditionListToConditionList1(ruleTreeInfo.getConditions()));

        return ruleTreeInfo1;
    }

    @Override
    public StrategyVO.Condition do2vo(StrategyDO.Condition condition) {
        if (condition == null) {
            return null;
        }

        StrategyVO.Condition condition1 = new StrategyVO.Condition();

        condition1.setGroup(conditionCellListToConditionCellList(condition.getGroup()));

        return condition1;
    }

    @Override
    public StrategyDO.Condition vo2do(StrategyVO.Condition condition) {
        if (condition == null) {
            return null;
        }

        StrategyDO.Condition condition1 = new StrategyDO.Condition();

        condition1.setGroup(conditionCellListToConditionCellList1(condition.getGroup()));

        return condition1;
    }

    @Override
    public StrategyVO.ConditionCell do2vo(StrategyDO.ConditionCell conditionCell) {
        if (conditionCell == null) {
            return null;
        }

        StrategyVO.ConditionCell conditionCell1 = new StrategyVO.ConditionCell();

        conditionCell1.setName( conditionCell.getName() );
        conditionCell1.setLeftValue( conditionCell.getLeftValue() );
        // Operator, interrupt and result type are converted by asEnum; name, left value, right
        // value and return value pass through as they are.
        conditionCell1.setOperator(operatorEnumConverter.asEnum(conditionCell.getOperator()) );

        conditionCell1.setRightValue( conditionCell.getRightValue() );
        conditionCell1.setChildren( conditionCellListToConditionCellList( conditionCell.getChildren() ) );
        conditionCell1.setInterrupt(interruptEnumConverter.asEnum(conditionCell.getInterrupt()) );
        conditionCell1.setResultType(resultTypeEnumConverter.asEnum(conditionCell.getResultType()) );
        conditionCell1.setReturnVal( conditionCell.getReturnVal() );

        return conditionCell1;
    }

    @Override
    public StrategyDO.ConditionCell vo2do(StrategyVO.ConditionCell conditionCell) {
        if (conditionCell == null) {
            return null;
        }

        StrategyDO.ConditionCell conditionCell1 = new StrategyDO.ConditionCell();

        conditionCell1.setName( conditionCell.getName() );
        conditionCell1.setLeftValue( conditionCell.getLeftValue() );
        conditionCell1.setOperator(operatorEnumConverter.asString(conditionCell.getOperator()) );

        conditionCell1.setRightValue( conditionCell.getRightValue() );
        conditionCell1.setChildren( conditionCellListToConditionCellList1( conditionCell.getChildren() ) );
        conditionCell1.setInterrupt(interruptEnumConverter.asString(conditionCell.getInterrupt()) );
        conditionCell1.setResultType(resultTypeEnumConverter.asString(conditionCell.getResultType()) );
        conditionCell1.setReturnVal( conditionCell.getReturnVal() );

        return conditionCell1;
    }

    /**
     * The output list is sized to the input and keeps its order and length.
     */
    protected List<StrategyVO.Condition> conditionListToConditionList(List<StrategyDO.Condition> list) {
        if ( list == null ) {
            return null;
        }

        List<StrategyVO.Condition> list1 = new ArrayList<StrategyVO.Condition>( list.size() );
        for ( StrategyDO.Condition condition : list ) {
            list1.add( do2vo( condition ) );
        }

        return list1;
    }

    protected List<StrategyDO.Condition> conditionListToConditionList1(List<StrategyVO.Condition> list) {
        if ( list == null ) {
            return null;
        }

        List<StrategyDO.Condition> list1 = new ArrayList<StrategyDO.Condition>( list.size() );
        for ( StrategyVO.Condition condition : list ) {
            list1.add( vo2do( condition ) );
        }

        return list1;
    }

    /**
     * Serves both condition groups and cell children. It and do2vo(ConditionCell) call each other
     * to walk the cell tree.
     */
    protected List<StrategyVO.ConditionCell> conditionCellListToConditionCellList(List<StrategyDO.ConditionCell> list) {
        if ( list == null ) {
            return null;
        }

        List<StrategyVO.ConditionCell> list1 = new ArrayList<StrategyVO.ConditionCell>( list.size() );
        for ( StrategyDO.ConditionCell conditionCell : list ) {
            list1.add( do2vo( conditionCell ) );
        }

        return list1;
    }

    /**
     * The VO-to-DO counterpart, called from vo2do(Condition) and recursively from
     * vo2do(ConditionCell).
     */
    protected List<StrategyDO.ConditionCell> conditionCellListToConditionCellList1(List<StrategyVO.ConditionCell> list) {
        if ( list == null ) {
            return null;
        }

        List<StrategyDO.ConditionCell> list1 = new ArrayList<StrategyDO.ConditionCell>( list.size() );
        for ( StrategyVO.ConditionCell conditionCell : list ) {
            list1.add( vo2do( conditionCell ) );
        }

        return list1;
    }
}

/*
 * Converts strategies between their stored and view forms through BaseMapper's methods, with one
 * overload pair per nested type: rule list info, rule tree info, condition and condition cell. The
 * listed converters supply the string/enum conversions for rule type, rule mode, operator,
 * interrupt and result type values. A null input at any level maps to null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.InterruptEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.OperatorEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleModeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 策略 do和vo的转换, 含规则、条件和条件单元
 */
@Mapper(componentModel = "spring", uses = { RuleTypeEnumConverter.class, RuleModeEnumConverter.class,
                                            OperatorEnumConverter.class, InterruptEnumConverter.class,
                                            ResultTypeEnumConverter.class }, nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface StrategyMapper extends BaseMapper<StrategyDO, StrategyVO> {

    // All four do2vo overloads share this name and are picked by the argument's declared type, so
    // a new nested type needs its own matching pair here.
    StrategyVO.RuleListInfo do2vo(StrategyDO.RuleListInfo ruleListInfo);

    StrategyDO.RuleListInfo vo2do(StrategyVO.RuleListInfo ruleListInfo);

    StrategyVO.RuleTreeInfo do2vo(StrategyDO.RuleTreeInfo ruleTreeInfo);

    StrategyDO.RuleTreeInfo vo2do(StrategyVO.RuleTreeInfo ruleTreeInfo);

    StrategyVO.Condition do2vo(StrategyDO.Condition condition);

    StrategyDO.Condition vo2do(StrategyVO.Condition condition);

    StrategyVO.ConditionCell do2vo(StrategyDO.ConditionCell conditionCell);

    StrategyDO.ConditionCell vo2do(StrategyVO.ConditionCell conditionCell);
}

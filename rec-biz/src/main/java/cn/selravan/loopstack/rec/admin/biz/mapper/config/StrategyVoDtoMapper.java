/*
 * Converts a strategy from its view form straight to the engine DTO, in one direction only, with
 * no BaseMapper parent and no reverse methods. It lists the same five enum converters as the
 * stored-form strategy mapper. The four nested overloads cover rule list info, rule tree info,
 * conditions and condition cells, and null maps to null at each level.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.InterruptEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.OperatorEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleModeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleTypeEnumConverter;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 策略 vo转dto (调试时直接交给引擎)
 */
@Mapper(componentModel = "spring", uses = { RuleTypeEnumConverter.class, RuleModeEnumConverter.class,
                                            OperatorEnumConverter.class, InterruptEnumConverter.class,
                                            ResultTypeEnumConverter.class }, nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface StrategyVoDtoMapper {

    // This is the entry point: it produces the top-level DTO and relies on the nested overloads
    // below for each rule info, condition and cell it contains.
    StrategyDTO vo2dto(StrategyVO strategyVO);

    StrategyDTO.RuleListInfo vo2dto(StrategyVO.RuleListInfo ruleListInfo);

    StrategyDTO.RuleTreeInfo vo2dto(StrategyVO.RuleTreeInfo ruleTreeInfo);

    StrategyDTO.Condition vo2dto(StrategyVO.Condition condition);

    StrategyDTO.ConditionCell vo2dto(StrategyVO.ConditionCell conditionCell);
}

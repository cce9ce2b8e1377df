/*
 * Converts a stored strategy into its engine DTO in one direction only. The do2dto overloads cover
 * rule list info, rule tree info, conditions and condition cells, and a null input maps to null at
 * each level.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.StrategyDO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 策略 do转dto, 含规则、条件和条件单元
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface StrategyDtoMapper extends BaseDtoMapper<StrategyDO, StrategyDTO> {

    StrategyDTO.RuleListInfo do2dto(StrategyDO.RuleListInfo ruleListInfo);

    StrategyDTO.RuleTreeInfo do2dto(StrategyDO.RuleTreeInfo ruleTreeInfo);

    StrategyDTO.Condition do2dto(StrategyDO.Condition condition);

    StrategyDTO.ConditionCell do2dto(StrategyDO.ConditionCell conditionCell);
}

/*
 * MapStruct mapper, built as a Spring bean, between the Strategy web model and StrategyVO. The
 * listed converters translate enum fields to and from the code strings the web model carries, and
 * null input maps to null.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.InterruptEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.OperatorEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleModeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.RuleTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.web.model.Strategy;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * strategy web vo 映射
 *
 */
@Mapper(
    componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL,
    uses = { RuleTypeEnumConverter.class, RuleModeEnumConverter.class, OperatorEnumConverter.class,
             InterruptEnumConverter.class, ResultTypeEnumConverter.class }
)
public interface StrategyWebMapper extends BaseWebMapper<Strategy, StrategyVO> {

    StrategyVO.RuleListInfo web2vo(StrategyVO.RuleListInfo ruleListInfo);

    Strategy.RuleListInfo vo2web(StrategyVO.RuleListInfo ruleListInfo);

    StrategyVO.RuleTreeInfo web2vo(StrategyVO.RuleTreeInfo ruleTreeInfo);

    Strategy.RuleTreeInfo vo2web(StrategyVO.RuleTreeInfo ruleTreeInfo);

    // Condition and ConditionCell have their own methods because a cell nests further cells in
    // children, so the generated code walks the rule tree one level at a time.
    StrategyVO.Condition web2vo(Strategy.Condition condition);

    Strategy.Condition vo2web(StrategyVO.Condition condition);

    StrategyVO.ConditionCell web2vo(Strategy.ConditionCell conditionCell);

    Strategy.ConditionCell vo2web(StrategyVO.ConditionCell conditionCell);
}

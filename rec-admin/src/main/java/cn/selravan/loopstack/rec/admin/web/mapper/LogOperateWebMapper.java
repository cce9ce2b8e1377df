/*
 * MapStruct mapper, built as a Spring bean, that turns LogOperateVO into the LogOperate web model.
 * The generated list method maps each element through the hand-written vo2web.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.web.model.LogOperate;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * log operate vo 到 web 的映射（只读）
 *
 */
@Mapper(
    componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL
)
public interface LogOperateWebMapper {

    List<LogOperate> vos2webs(Collection<LogOperateVO> vos);

    /**
     * 枚举字段转为其code，null 映射为 null
     */
    default LogOperate vo2web(LogOperateVO vo) {
        if (vo == null) {
            return null;
        }
        LogOperate logOperate = new LogOperate();
        logOperate.setId(vo.getId());
        // Enum fields are flattened through getCode(), so a module enum comes out as a code such
        // as REC_DOMAIN. A null enum stays null instead of throwing.
        logOperate.setModule(vo.getModule() == null ? null : vo.getModule().getCode());
        logOperate.setTargetId(vo.getTargetId());
        logOperate.setOperatorType(vo.getOperatorType() == null ? null : vo.getOperatorType().getCode());
        logOperate.setContent(vo.getContent());
        logOperate.setCreateTime(vo.getCreateTime());
        logOperate.setEnv(vo.getEnv());
        return logOperate;
    }
}

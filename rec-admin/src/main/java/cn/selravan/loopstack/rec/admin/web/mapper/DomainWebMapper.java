package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.web.model.Domain;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * domain web vo 映射
 *
 */
@Mapper(
    componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL
)
public interface DomainWebMapper extends BaseWebMapper<Domain, DomainVO> {

}

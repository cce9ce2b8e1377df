/*
 * MapStruct mapper declaration for operation-log records. It uses ModuleTypeEnumConverter for the
 * module field, is exposed as a Spring bean, and returns null for null input.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ModuleTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.LogOperateDO;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

@Mapper(componentModel = "spring", uses = ModuleTypeEnumConverter.class, nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface LogOperateMapper extends BaseMapper<LogOperateDO, LogOperateVO> {
}

/*
 * Converts a stored data source into its engine DTO in one direction only, with do2dto overloads
 * for the script, HTTP and SQL infos. Null maps to null, and unlike the view mapper, this one
 * lists no enum converters.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;

/**
 * 数据源 do转dto, 含脚本、http、sql信息
 */
@Mapper(componentModel = "spring", nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL)
public interface DataSourceDtoMapper extends BaseDtoMapper<DataSourceDO, DataSourceDTO> {

    DataSourceDTO.ScriptInfo do2dto(DataSourceDO.ScriptInfo scriptInfo);

    DataSourceDTO.HttpInfo do2dto(DataSourceDO.HttpInfo httpInfo);

    DataSourceDTO.SqlInfo do2dto(DataSourceDO.SqlInfo sqlInfo);
}

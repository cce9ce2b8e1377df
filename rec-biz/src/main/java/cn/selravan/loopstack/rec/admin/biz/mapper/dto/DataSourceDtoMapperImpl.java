/*
 * Converts a DataSourceDO into a DataSourceDTO, including its three optional nested blocks for
 * script, HTTP and SQL settings. The top-level do2dto passes the flat fields across through
 * getter/setter pairs. It then hands each nested object to an overloaded do2dto, chosen by that
 * object's declared type. dos2dtos applies the top-level method to each element. Every method
 * returns null for null input, so a missing nested block stays null in the DTO.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DataSourceDtoMapperImpl implements DataSourceDtoMapper {

    @Override
    public DataSourceDTO do2dto(DataSourceDO t) {
        if (t == null) {
            return null;
        }

        DataSourceDTO dataSourceDTO = new DataSourceDTO();

        dataSourceDTO.setId(t.getId());
        dataSourceDTO.setUuid(t.getUuid());
        dataSourceDTO.setDesc(t.getDesc());
        dataSourceDTO.setCreateTime(t.getCreateTime());
        dataSourceDTO.setUpdateTime(t.getUpdateTime());
        dataSourceDTO.setIsDelete(t.getIsDelete());
        dataSourceDTO.setEnv(t.getEnv());
        dataSourceDTO.setDomainCode(t.getDomainCode());
        dataSourceDTO.setDataSourceName(t.getDataSourceName());
        dataSourceDTO.setDataSourceType(t.getDataSourceType());
        // These three calls resolve to the ScriptInfo, HttpInfo and SqlInfo overloads below. A
        // source that has only sqlInfo set ends up with null scriptInfo and httpInfo.
        dataSourceDTO.setScriptInfo(do2dto(t.getScriptInfo()));
        dataSourceDTO.setHttpInfo(do2dto(t.getHttpInfo()));
        dataSourceDTO.setSqlInfo(do2dto(t.getSqlInfo()));

        return dataSourceDTO;
    }

    @Override
    public List<DataSourceDTO> dos2dtos(Collection<DataSourceDO> ts) {
        if (ts == null) {
            return null;
        }

        // The list is presized to the collection size. Output order follows iteration order, and
        // null elements map to null entries.
        List<DataSourceDTO> list = new ArrayList<DataSourceDTO>(ts.size());
        for (DataSourceDO dataSourceDO : ts) {
            list.add(do2dto(dataSourceDO));
        }

        return list;
    }

    /**
     * Script settings: type, content and timeout are passed through, and a null block gives null.
     */
    @Override
    public DataSourceDTO.ScriptInfo do2dto(DataSourceDO.ScriptInfo scriptInfo) {
        if (scriptInfo == null) {
            return null;
        }

        DataSourceDTO.ScriptInfo scriptInfo1 = new DataSourceDTO.ScriptInfo();

        scriptInfo1.setScriptType(scriptInfo.getScriptType());
        scriptInfo1.setScriptContent(scriptInfo.getScriptContent());
        scriptInfo1.setTimeout(scriptInfo.getTimeout());

        return scriptInfo1;
    }

    @Override
    public DataSourceDTO.HttpInfo do2dto(DataSourceDO.HttpInfo httpInfo) {
        if (httpInfo == null) {
            return null;
        }

        DataSourceDTO.HttpInfo httpInfo1 = new DataSourceDTO.HttpInfo();

        httpInfo1.setHttpRequestType(httpInfo.getHttpRequestType());
        httpInfo1.setReqUrl(httpInfo.getReqUrl());
        httpInfo1.setReqParam(httpInfo.getReqParam());
        httpInfo1.setTimeout(httpInfo.getTimeout());

        return httpInfo1;
    }

    @Override
    public DataSourceDTO.SqlInfo do2dto(DataSourceDO.SqlInfo sqlInfo) {
        // Only sql and timeout are carried over for the SQL block.
        if (sqlInfo == null) {
            return null;
        }

        DataSourceDTO.SqlInfo sqlInfo1 = new DataSourceDTO.SqlInfo();

        sqlInfo1.setSql(sqlInfo.getSql());
        sqlInfo1.setTimeout(sqlInfo.getTimeout());

        return sqlInfo1;
    }
}

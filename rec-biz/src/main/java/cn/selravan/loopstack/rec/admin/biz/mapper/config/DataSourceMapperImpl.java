/*
 * Implements DataSourceMapper as a Spring bean. Each whole-object method copies the shared fields
 * one by one and converts the type field with the data-source converter. It then calls the
 * nested-info overloads, which use the script or HTTP-request converter for their own type field.
 * Every method returns null for a null input, and each list method applies the single-object
 * method to each element.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataSourceTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.HttpRequestTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ScriptTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Maps a data source and its three nested infos between the stored form and the view form. The
 * data source, script and request types go through the enum converters; the nested infos are
 * rebuilt as new objects of the other type.
 */
@Component
public class DataSourceMapperImpl implements DataSourceMapper {

    /**
     * These three converters handle only the type fields; every other field is copied by plain
     * getter-to-setter assignment.
     */
    @Autowired
    private DataSourceTypeEnumConverter  dataSourceTypeEnumConverter;
    @Autowired
    private ScriptTypeEnumConverter      scriptTypeEnumConverter;
    @Autowired
    private HttpRequestTypeEnumConverter httpRequestTypeEnumConverter;

    @Override
    public DataSourceVO do2vo(DataSourceDO t) {
        // A null input gives null output, matching the mapper's RETURN_NULL strategy, so callers
        // have to null-check the result.
        if (t == null) {
            return null;
        }
        DataSourceVO dataSourceVO = new DataSourceVO();
        // Timestamps and the delete flag are copied in both directions, so a DO to VO to DO round
        // trip keeps them.
        dataSourceVO.setId(t.getId());
        dataSourceVO.setUuid(t.getUuid());
        dataSourceVO.setDesc(t.getDesc());
        dataSourceVO.setCreateTime(t.getCreateTime());
        dataSourceVO.setUpdateTime(t.getUpdateTime());
        dataSourceVO.setIsDelete(t.getIsDelete());
        dataSourceVO.setEnv(t.getEnv());
        dataSourceVO.setDomainCode(t.getDomainCode());
        dataSourceVO.setDataSourceName(t.getDataSourceName());
        dataSourceVO.setDataSourceType(dataSourceTypeEnumConverter.asEnum(t.getDataSourceType()));
        // All three infos are mapped whatever the type is; a missing one stays null.
        dataSourceVO.setScriptInfo(do2vo(t.getScriptInfo()));
        // Each of these calls resolves to the nested-info overload chosen by the argument's static
        // type; it does not recurse into this method.
        dataSourceVO.setHttpInfo(do2vo(t.getHttpInfo()));
        dataSourceVO.setSqlInfo(do2vo(t.getSqlInfo()));

        return dataSourceVO;
    }

    /**
     * A null collection gives null. Each element maps in iteration order, and a null element maps
     * to a null entry.
     */
    @Override
    public List<DataSourceVO> dos2vos(Collection<DataSourceDO> ts) {
        if (ts == null) {
            return null;
        }
        // The list is presized to the input size, so three DOs give exactly three entries, null
        // ones included.
        List<DataSourceVO> list = new ArrayList<DataSourceVO>(ts.size());
        for (DataSourceDO dataSourceDO : ts) {
            list.add(do2vo(dataSourceDO));
        }
        return list;
    }

    /**
     * Mirrors do2vo: it copies the same fields in the same order, and the converters run in the
     * reverse direction, from enum back to string.
     */
    @Override
    public DataSourceDO vo2do(DataSourceVO r) {
        if (r == null) {
            return null;
        }
        DataSourceDO dataSourceDO = new DataSourceDO();
        dataSourceDO.setId(r.getId());
        dataSourceDO.setUuid(r.getUuid());
        dataSourceDO.setDesc(r.getDesc());
        dataSourceDO.setCreateTime(r.getCreateTime());
        dataSourceDO.setUpdateTime(r.getUpdateTime());
        dataSourceDO.setIsDelete(r.getIsDelete());
        dataSourceDO.setEnv(r.getEnv());
        dataSourceDO.setDomainCode(r.getDomainCode());
        dataSourceDO.setDataSourceName(r.getDataSourceName());
        dataSourceDO.setDataSourceType(dataSourceTypeEnumConverter.asString(r.getDataSourceType()));
        dataSourceDO.setScriptInfo(vo2do(r.getScriptInfo()));
        dataSourceDO.setHttpInfo(vo2do(r.getHttpInfo()));
        dataSourceDO.setSqlInfo(vo2do(r.getSqlInfo()));

        return dataSourceDO;
    }

    /**
     * Takes a List, not a Collection as dos2vos does. A null list gives null, and a null element
     * gives a null entry.
     */
    @Override
    public List<DataSourceDO> vos2dos(List<DataSourceVO> rs) {
        if (rs == null) {
            return null;
        }
        List<DataSourceDO> list = new ArrayList<DataSourceDO>(rs.size());
        for (DataSourceVO dataSourceVO : rs) {
            list.add(vo2do(dataSourceVO));
        }
        return list;
    }

    /**
     * The script type goes through the script converter, while content and timeout are copied
     * straight across.
     */
    @Override
    public DataSourceVO.ScriptInfo do2vo(DataSourceDO.ScriptInfo scriptInfo) {
        if (scriptInfo == null) {
            return null;
        }
        DataSourceVO.ScriptInfo scriptInfo1 = new DataSourceVO.ScriptInfo();
        scriptInfo1.setScriptType(scriptTypeEnumConverter.asEnum(scriptInfo.getScriptType()));
        scriptInfo1.setScriptContent(scriptInfo.getScriptContent());
        scriptInfo1.setTimeout(scriptInfo.getTimeout());

        return scriptInfo1;
    }

    /**
     * Reverses the script do2vo, turning the enum type back into the stored string.
     */
    @Override
    public DataSourceDO.ScriptInfo vo2do(DataSourceVO.ScriptInfo scriptInfo) {
        if (scriptInfo == null) {
            return null;
        }
        DataSourceDO.ScriptInfo scriptInfo1 = new DataSourceDO.ScriptInfo();
        scriptInfo1.setScriptType(scriptTypeEnumConverter.asString(scriptInfo.getScriptType()));
        scriptInfo1.setScriptContent(scriptInfo.getScriptContent());
        scriptInfo1.setTimeout(scriptInfo.getTimeout());

        return scriptInfo1;
    }

    /**
     * Only the request type is converted; the URL, parameters and timeout are copied directly.
     */
    @Override
    public DataSourceVO.HttpInfo do2vo(DataSourceDO.HttpInfo httpInfo) {
        if (httpInfo == null) {
            return null;
        }
        DataSourceVO.HttpInfo httpInfo1 = new DataSourceVO.HttpInfo();
        httpInfo1.setHttpRequestType(httpRequestTypeEnumConverter.asEnum(httpInfo.getHttpRequestType()));
        httpInfo1.setReqUrl(httpInfo.getReqUrl());
        httpInfo1.setReqParam(httpInfo.getReqParam());
        httpInfo1.setTimeout(httpInfo.getTimeout());

        return httpInfo1;
    }

    /**
     * Reverses the HTTP do2vo, turning the enum request type back into the stored string.
     */
    @Override
    public DataSourceDO.HttpInfo vo2do(DataSourceVO.HttpInfo httpInfo) {
        if (httpInfo == null) {
            return null;
        }
        DataSourceDO.HttpInfo httpInfo1 = new DataSourceDO.HttpInfo();
        httpInfo1.setHttpRequestType(httpRequestTypeEnumConverter.asString(httpInfo.getHttpRequestType()));
        httpInfo1.setReqUrl(httpInfo.getReqUrl());
        httpInfo1.setReqParam(httpInfo.getReqParam());
        httpInfo1.setTimeout(httpInfo.getTimeout());

        return httpInfo1;
    }

    /**
     * SQL info has no type field, so no converter is involved; only the SQL text and the timeout
     * are copied.
     */
    @Override
    public DataSourceVO.SqlInfo do2vo(DataSourceDO.SqlInfo sqlInfo) {
        if (sqlInfo == null) {
            return null;
        }
        DataSourceVO.SqlInfo sqlInfo1 = new DataSourceVO.SqlInfo();
        sqlInfo1.setSql(sqlInfo.getSql());
        sqlInfo1.setTimeout(sqlInfo.getTimeout());

        return sqlInfo1;
    }

    /**
     * Reverse copy of the SQL text and the timeout.
     */
    @Override
    public DataSourceDO.SqlInfo vo2do(DataSourceVO.SqlInfo sqlInfo) {
        if (sqlInfo == null) {
            return null;
        }
        DataSourceDO.SqlInfo sqlInfo1 = new DataSourceDO.SqlInfo();
        sqlInfo1.setSql(sqlInfo.getSql());
        sqlInfo1.setTimeout(sqlInfo.getTimeout());

        return sqlInfo1;
    }
}

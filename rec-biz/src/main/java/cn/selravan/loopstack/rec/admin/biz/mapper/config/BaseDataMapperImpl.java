/*
 * Converts base-data records between BaseDataDO from the MongoDB data layer and BaseDataVO, one
 * object or a whole collection at a time. Plain fields are copied unchanged. The data, script and
 * result types go through injected converters: asEnum when building the VO and asString when
 * building the DO. The list methods call the single-object methods for each element, so a null
 * element becomes a null entry instead of being skipped. A null collection gives null, not an
 * empty list.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ScriptTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BaseDataMapperImpl implements BaseDataMapper {

    /**
     * The three converters are field-injected, so this mapper must come from Spring. If it is
     * built with new, they stay null, and do2vo or vo2do throws NullPointerException for any
     * non-null input.
     */
    @Autowired
    private DataTypeEnumConverter dataTypeEnumConverter;
    @Autowired
    private ScriptTypeEnumConverter scriptTypeEnumConverter;
    @Autowired
    private ResultTypeEnumConverter resultTypeEnumConverter;

    @Override
    public BaseDataVO do2vo(BaseDataDO t) {
        if (t == null) {
            return null;
        }
        BaseDataVO baseDataVO = new BaseDataVO();
        baseDataVO.setId(t.getId());
        baseDataVO.setUuid(t.getUuid());
        baseDataVO.setDesc(t.getDesc());
        baseDataVO.setCreateTime(t.getCreateTime());
        baseDataVO.setUpdateTime(t.getUpdateTime());
        baseDataVO.setIsDelete(t.getIsDelete());
        baseDataVO.setEnv(t.getEnv());
        baseDataVO.setDomainCode(t.getDomainCode());
        baseDataVO.setFieldName(t.getFieldName());
        // The DO keeps the data type as a string and the VO keeps an enum. How unknown or null
        // strings are handled is up to DataTypeEnumConverter.
        baseDataVO.setDataType(dataTypeEnumConverter.asEnum(t.getDataType()));
        baseDataVO.setMetadataUuid(t.getMetadataUuid());
        baseDataVO.setScriptType(scriptTypeEnumConverter.asEnum(t.getScriptType()));
        baseDataVO.setScriptContent(t.getScriptContent());
        baseDataVO.setResultType(resultTypeEnumConverter.asEnum(t.getResultType()));

        return baseDataVO;
    }

    @Override
    public List<BaseDataVO> dos2vos(Collection<BaseDataDO> ts) {
        if (ts == null) {
            return null;
        }
        // The list is presized to ts.size() and follows the iteration order of ts, with exactly
        // one entry per input element.
        List<BaseDataVO> list = new ArrayList<BaseDataVO>(ts.size());
        for (BaseDataDO baseDataDO : ts) {
            list.add(do2vo(baseDataDO));
        }
        return list;
    }

    /**
     * Reverse of do2vo over the same fourteen fields. The enums are turned back into strings, so a
     * value that goes through do2vo and then vo2do keeps its form only if each converter's
     * asString undoes its asEnum.
     */
    @Override
    public BaseDataDO vo2do(BaseDataVO r) {
        if (r == null) {
            return null;
        }
        BaseDataDO baseDataDO = new BaseDataDO();
        baseDataDO.setId(r.getId());
        baseDataDO.setUuid(r.getUuid());
        baseDataDO.setDesc(r.getDesc());
        baseDataDO.setCreateTime(r.getCreateTime());
        baseDataDO.setUpdateTime(r.getUpdateTime());
        baseDataDO.setIsDelete(r.getIsDelete());
        baseDataDO.setEnv(r.getEnv());
        baseDataDO.setDomainCode(r.getDomainCode());
        baseDataDO.setFieldName(r.getFieldName());
        baseDataDO.setDataType(dataTypeEnumConverter.asString(r.getDataType()));
        baseDataDO.setMetadataUuid(r.getMetadataUuid());
        baseDataDO.setScriptType(scriptTypeEnumConverter.asString(r.getScriptType()));
        baseDataDO.setScriptContent(r.getScriptContent());
        baseDataDO.setResultType(resultTypeEnumConverter.asString(r.getResultType()));

        return baseDataDO;
    }

    @Override
    public List<BaseDataDO> vos2dos(List<BaseDataVO> rs) {
        if (rs == null) {
            return null;
        }
        // Input order is kept, and each null element in rs becomes a null entry in the result.
        List<BaseDataDO> list = new ArrayList<BaseDataDO>(rs.size());
        for (BaseDataVO baseDataVO : rs) {
            list.add(vo2do(baseDataVO));
        }
        return list;
    }
}

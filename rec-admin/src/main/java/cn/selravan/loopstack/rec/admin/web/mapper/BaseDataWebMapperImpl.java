/*
 * Converts BaseData records between the web model and BaseDataVO in both directions, field by
 * field. Three injected converters turn the dataType, scriptType and resultType fields into enums
 * on the way in and back into strings on the way out. The list methods delegate to the
 * single-object methods, so a null list, null record or null element gives null at the same level.
 * Between calls the class holds only the three converter beans.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.DataTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ResultTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ScriptTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.web.model.BaseData;
import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BaseDataWebMapperImpl implements BaseDataWebMapper {

    /**
     * Spring injects the three converters, and each handles exactly one of the enum-typed fields
     * in both directions: asEnum for web2vo and asString for vo2web.
     */
    @Autowired
    private DataTypeEnumConverter dataTypeEnumConverter;
    @Autowired
    private ScriptTypeEnumConverter scriptTypeEnumConverter;
    @Autowired
    private ResultTypeEnumConverter resultTypeEnumConverter;

    @Override
    public BaseDataVO web2vo(BaseData web) {
        if (web == null) {
            return null;
        }

        BaseDataVO baseDataVO = new BaseDataVO();

        baseDataVO.setId(web.getId());
        baseDataVO.setUuid(web.getUuid());
        baseDataVO.setDesc(web.getDesc());
        baseDataVO.setCreateTime(web.getCreateTime());
        baseDataVO.setUpdateTime(web.getUpdateTime());
        baseDataVO.setIsDelete(web.getIsDelete());
        baseDataVO.setEnv(web.getEnv());
        baseDataVO.setDomainCode(web.getDomainCode());
        baseDataVO.setFieldName(web.getFieldName());
        // asEnum's result is cast to DataTypeEnum, so if this converter returned a different enum
        // type the cast would throw ClassCastException. The same pairing of converter and field
        // holds for scriptType and resultType below.
        baseDataVO.setDataType((DataTypeEnum) dataTypeEnumConverter.asEnum(web.getDataType()));
        baseDataVO.setMetadataUuid(web.getMetadataUuid());
        baseDataVO.setScriptType((ScriptTypeEnum) scriptTypeEnumConverter.asEnum(web.getScriptType()));
        baseDataVO.setScriptContent(web.getScriptContent());
        baseDataVO.setResultType((ResultTypeEnum) resultTypeEnumConverter.asEnum(web.getResultType()));

        return baseDataVO;
    }

    /**
     * The output keeps the input's order and size. A list [a, null, b] becomes [vo(a), null,
     * vo(b)], because web2vo returns null for a null element.
     */
    @Override
    public List<BaseDataVO> webs2vos(List<BaseData> webs) {
        if (webs == null) {
            return null;
        }

        List<BaseDataVO> list = new ArrayList<BaseDataVO>(webs.size());
        for (BaseData baseData : webs) {
            list.add(web2vo(baseData));
        }

        return list;
    }

    @Override
    public BaseData vo2web(BaseDataVO vo) {
        if (vo == null) {
            return null;
        }

        BaseData baseData = new BaseData();

        baseData.setId(vo.getId());
        baseData.setUuid(vo.getUuid());
        baseData.setDesc(vo.getDesc());
        baseData.setCreateTime(vo.getCreateTime());
        baseData.setUpdateTime(vo.getUpdateTime());
        baseData.setIsDelete(vo.getIsDelete());
        baseData.setEnv(vo.getEnv());
        baseData.setDomainCode(vo.getDomainCode());
        baseData.setFieldName(vo.getFieldName());
        baseData.setMetadataUuid(vo.getMetadataUuid());
        // Going back to the web model uses asString on the same three fields. A web2vo then vo2web
        // round trip returns the original strings only if asEnum and asString undo each other for
        // every converter.
        baseData.setDataType(dataTypeEnumConverter.asString(vo.getDataType()));
        baseData.setScriptType(scriptTypeEnumConverter.asString(vo.getScriptType()));
        baseData.setScriptContent(vo.getScriptContent());
        baseData.setResultType(resultTypeEnumConverter.asString(vo.getResultType()));

        return baseData;
    }

    @Override
    public List<BaseData> vos2webs(List<BaseDataVO> vos) {
        if (vos == null) {
            return null;
        }

        // As in webs2vos, a null element becomes a null entry at the same position, and an empty
        // list gives a new empty list.
        List<BaseData> list = new ArrayList<>(vos.size());
        for (BaseDataVO baseDataVO : vos) {
            list.add(vo2web(baseDataVO));
        }

        return list;
    }

}

/*
 * Turns a BaseDataDO record into a BaseDataDTO by passing each getter's value to the setter of the
 * same name, and maps whole collections by calling the single-object mapping once per element. It
 * is registered as a Spring component that implements BaseDataDtoMapper.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.BaseDataDO;
import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BaseDataDtoMapperImpl implements BaseDataDtoMapper {

    @Override
    public BaseDataDTO do2dto(BaseDataDO t) {
        // A null source yields null rather than an empty DTO.
        if (t == null) {
            return null;
        }

        BaseDataDTO baseDataDTO = new BaseDataDTO();

        baseDataDTO.setId(t.getId());
        baseDataDTO.setUuid(t.getUuid());
        baseDataDTO.setDesc(t.getDesc());
        baseDataDTO.setCreateTime(t.getCreateTime());
        baseDataDTO.setUpdateTime(t.getUpdateTime());
        baseDataDTO.setIsDelete(t.getIsDelete());
        baseDataDTO.setEnv(t.getEnv());
        baseDataDTO.setDomainCode(t.getDomainCode());
        baseDataDTO.setFieldName(t.getFieldName());
        baseDataDTO.setDataType(t.getDataType());
        baseDataDTO.setMetadataUuid(t.getMetadataUuid());
        baseDataDTO.setScriptType(t.getScriptType());
        baseDataDTO.setScriptContent(t.getScriptContent());
        baseDataDTO.setResultType(t.getResultType());

        return baseDataDTO;
    }

    @Override
    public List<BaseDataDTO> dos2dtos(Collection<BaseDataDO> ts) {
        if (ts == null) {
            return null;
        }

        // The list is sized to the input count and keeps iteration order. A null element becomes a
        // null entry, so three inputs with one null give three entries.
        List<BaseDataDTO> list = new ArrayList<BaseDataDTO>(ts.size());
        for (BaseDataDO baseDataDO : ts) {
            list.add(do2dto(baseDataDO));
        }

        return list;
    }
}

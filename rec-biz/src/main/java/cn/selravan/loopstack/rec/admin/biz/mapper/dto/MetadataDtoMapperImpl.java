/*
 * Maps a MetadataDO and its list of key/value pairs into a MetadataDTO. do2dto sets the flat
 * fields, then hands the pair list to metadataPairListToMetadataPairList, which calls the
 * MetadataPair overload of do2dto for each pair. dos2dtos repeats the top-level mapping for each
 * record. Null at any level maps to null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MetadataDtoMapperImpl implements MetadataDtoMapper {

    @Override
    public MetadataDTO do2dto(MetadataDO t) {
        if (t == null) {
            return null;
        }

        MetadataDTO metadataDTO = new MetadataDTO();

        metadataDTO.setId(t.getId());
        metadataDTO.setUuid(t.getUuid());
        metadataDTO.setDesc(t.getDesc());
        metadataDTO.setCreateTime(t.getCreateTime());
        metadataDTO.setUpdateTime(t.getUpdateTime());
        metadataDTO.setIsDelete(t.getIsDelete());
        metadataDTO.setEnv(t.getEnv());
        metadataDTO.setDomainCode(t.getDomainCode());
        metadataDTO.setMetadataName(t.getMetadataName());
        // The helper keeps list order and length: a list of two pairs whose second is null becomes
        // a two-entry list whose second entry is null.
        metadataDTO.setMetadataPairs(metadataPairListToMetadataPairList(t.getMetadataPairs()));

        return metadataDTO;
    }

    @Override
    public List<MetadataDTO> dos2dtos(Collection<MetadataDO> ts) {
        if (ts == null) {
            return null;
        }

        List<MetadataDTO> list = new ArrayList<MetadataDTO>(ts.size());
        for (MetadataDO metadataDO : ts) {
            list.add(do2dto(metadataDO));
        }

        return list;
    }

    /**
     * Pair mapping carries over the key and value only, and a null pair gives null.
     */
    @Override
    public MetadataDTO.MetadataPair do2dto(MetadataDO.MetadataPair metadataPair) {
        if (metadataPair == null) {
            return null;
        }

        MetadataDTO.MetadataPair metadataPair1 = new MetadataDTO.MetadataPair();

        metadataPair1.setKey(metadataPair.getKey());
        metadataPair1.setValue(metadataPair.getValue());

        return metadataPair1;
    }

    protected List<MetadataDTO.MetadataPair> metadataPairListToMetadataPairList(List<MetadataDO.MetadataPair> list) {
        // A missing pair list stays null in the DTO instead of becoming an empty list.
        if (list == null) {
            return null;
        }

        List<MetadataDTO.MetadataPair> list1 = new ArrayList<MetadataDTO.MetadataPair>(list.size());
        for (MetadataDO.MetadataPair metadataPair : list) {
            list1.add(do2dto(metadataPair));
        }

        return list1;
    }
}

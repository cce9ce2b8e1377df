/*
 * Maps metadata records between the web model Metadata and MetadataVO, including each record's
 * nested list of key/value pairs. The record methods copy the scalar fields directly and hand the
 * pair list to a protected list helper, which converts each pair with a single-pair method. The
 * list methods then call the record methods for each element. Nulls pass through at every level: a
 * null record, list or pair gives null, and null elements stay as null entries. A separate
 * overload converts a data-layer MetadataDO pair straight to a VO pair.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.admin.web.model.Metadata;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MetadataWebMapperImpl implements MetadataWebMapper {

    @Override
    public MetadataVO web2vo(Metadata web) {
        if (web == null) {
            return null;
        }

        MetadataVO metadataVO = new MetadataVO();

        metadataVO.setId(web.getId());
        metadataVO.setUuid(web.getUuid());
        metadataVO.setDesc(web.getDesc());
        metadataVO.setCreateTime(web.getCreateTime());
        metadataVO.setUpdateTime(web.getUpdateTime());
        metadataVO.setIsDelete(web.getIsDelete());
        metadataVO.setEnv(web.getEnv());
        metadataVO.setDomainCode(web.getDomainCode());
        metadataVO.setMetadataName(web.getMetadataName());
        // The pair list goes through the protected helper, which builds a new
        // MetadataVO.MetadataPair for each Metadata.MetadataPair. For example, pairs [(k1, v1),
        // (k2, v2)] give two new VO pairs with the same keys and values in the same order.
        metadataVO.setMetadataPairs(metadataPairListToMetadataPairList(web.getMetadataPairs()));

        return metadataVO;
    }

    @Override
    public List<MetadataVO> webs2vos(List<Metadata> webs) {
        if (webs == null) {
            return null;
        }

        List<MetadataVO> list = new ArrayList<MetadataVO>(webs.size());
        for (Metadata metadata : webs) {
            list.add(web2vo(metadata));
        }

        return list;
    }

    @Override
    public Metadata vo2web(MetadataVO vo) {
        if (vo == null) {
            return null;
        }

        Metadata metadata = new Metadata();

        metadata.setId(vo.getId());
        metadata.setUuid(vo.getUuid());
        metadata.setDesc(vo.getDesc());
        metadata.setCreateTime(vo.getCreateTime());
        metadata.setUpdateTime(vo.getUpdateTime());
        metadata.setIsDelete(vo.getIsDelete());
        metadata.setEnv(vo.getEnv());
        metadata.setDomainCode(vo.getDomainCode());
        metadata.setMetadataName(vo.getMetadataName());
        // In this direction the helper delegates to the public vo2web(MetadataVO.MetadataPair)
        // overload. Both directions copy only key and value for each pair.
        metadata.setMetadataPairs(metadataPairVoListToMetadataPairList(vo.getMetadataPairs()));

        return metadata;
    }

    @Override
    public List<Metadata> vos2webs(List<MetadataVO> vos) {
        if (vos == null) {
            return null;
        }

        List<Metadata> list = new ArrayList<Metadata>(vos.size());
        for (MetadataVO metadataVO : vos) {
            list.add(vo2web(metadataVO));
        }

        return list;
    }

    /**
     * Takes the data-layer MetadataDO pair, not the web pair. None of the helpers in this class
     * call it; web2vo(Metadata) converts its pairs through metadataPairToMetadataPair instead.
     */
    @Override
    public MetadataVO.MetadataPair web2vo(MetadataDO.MetadataPair metadataPair) {
        if (metadataPair == null) {
            return null;
        }

        MetadataVO.MetadataPair result = new MetadataVO.MetadataPair();

        result.setKey(metadataPair.getKey());
        result.setValue(metadataPair.getValue());

        return result;
    }

    /**
     * Java picks the overload by the argument's static type: a MetadataVO.MetadataPair argument
     * selects this method, and a MetadataVO selects vo2web(MetadataVO).
     */
    @Override
    public Metadata.MetadataPair vo2web(MetadataVO.MetadataPair metadataPair) {
        if (metadataPair == null) {
            return null;
        }

        Metadata.MetadataPair result = new Metadata.MetadataPair();

        result.setKey(metadataPair.getKey());
        result.setValue(metadataPair.getValue());

        return result;
    }

    protected MetadataVO.MetadataPair metadataPairToMetadataPair(Metadata.MetadataPair metadataPair) {
        if (metadataPair == null) {
            return null;
        }

        MetadataVO.MetadataPair result = new MetadataVO.MetadataPair();

        result.setKey(metadataPair.getKey());
        result.setValue(metadataPair.getValue());

        return result;
    }

    /**
     * The result is presized to the input length. A null pair inside the list maps to a null
     * entry, because metadataPairToMetadataPair returns null for it.
     */
    protected List<MetadataVO.MetadataPair> metadataPairListToMetadataPairList(List<Metadata.MetadataPair> list) {
        if (list == null) {
            return null;
        }

        List<MetadataVO.MetadataPair> result = new ArrayList<MetadataVO.MetadataPair>(list.size());
        for (Metadata.MetadataPair metadataPair : list) {
            result.add(metadataPairToMetadataPair(metadataPair));
        }

        return result;
    }

    protected List<Metadata.MetadataPair> metadataPairVoListToMetadataPairList(List<MetadataVO.MetadataPair> list) {
        if (list == null) {
            return null;
        }

        List<Metadata.MetadataPair> result = new ArrayList<Metadata.MetadataPair>(list.size());
        for (MetadataVO.MetadataPair metadataPair : list) {
            result.add(vo2web(metadataPair));
        }

        return result;
    }
}

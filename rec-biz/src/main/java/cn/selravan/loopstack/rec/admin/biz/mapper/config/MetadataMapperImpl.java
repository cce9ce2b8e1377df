/*
 * Converts metadata records between MetadataDO and MetadataVO, including their nested lists of
 * key/value pairs. Top-level fields are copied unchanged. For each direction, a protected helper
 * rebuilds the metadataPairs list by calling the overloaded do2vo or vo2do for a single
 * MetadataPair on each element. Java picks the pair overload from the element's declared type, so
 * the helpers never call back into the record-level methods. A null record, pair list or pair maps
 * to null.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MetadataMapperImpl implements MetadataMapper {

    @Override
    public MetadataVO do2vo(MetadataDO t) {
        if (t == null) {
            return null;
        }
        MetadataVO metadataVO = new MetadataVO();
        metadataVO.setId(t.getId());
        metadataVO.setUuid(t.getUuid());
        metadataVO.setDesc(t.getDesc());
        metadataVO.setCreateTime(t.getCreateTime());
        metadataVO.setUpdateTime(t.getUpdateTime());
        metadataVO.setIsDelete(t.getIsDelete());
        metadataVO.setEnv(t.getEnv());
        metadataVO.setDomainCode(t.getDomainCode());
        metadataVO.setMetadataName(t.getMetadataName());
        // The VO gets a new list of new pair objects, so it shares neither the list nor the pair
        // instances with the DO. A null pair list stays null instead of becoming empty.
        metadataVO.setMetadataPairs(metadataPairListToMetadataPairList(t.getMetadataPairs()));

        return metadataVO;
    }

    @Override
    public List<MetadataVO> dos2vos(Collection<MetadataDO> ts) {
        if (ts == null) {
            return null;
        }
        List<MetadataVO> list = new ArrayList<MetadataVO>(ts.size());
        for (MetadataDO metadataDO : ts) {
            list.add(do2vo(metadataDO));
        }
        return list;
    }

    @Override
    public MetadataDO vo2do(MetadataVO r) {
        if (r == null) {
            return null;
        }
        MetadataDO metadataDO = new MetadataDO();
        metadataDO.setId(r.getId());
        metadataDO.setUuid(r.getUuid());
        metadataDO.setDesc(r.getDesc());
        metadataDO.setCreateTime(r.getCreateTime());
        metadataDO.setUpdateTime(r.getUpdateTime());
        metadataDO.setIsDelete(r.getIsDelete());
        metadataDO.setEnv(r.getEnv());
        metadataDO.setDomainCode(r.getDomainCode());
        metadataDO.setMetadataName(r.getMetadataName());
        // This is the mirror of the pair handling in do2vo. The DO gets its own new list and
        // pairs, built by the helper that ends in 1.
        metadataDO.setMetadataPairs(metadataPairListToMetadataPairList1(r.getMetadataPairs()));

        return metadataDO;
    }

    @Override
    public List<MetadataDO> vos2dos(List<MetadataVO> rs) {
        if (rs == null) {
            return null;
        }
        List<MetadataDO> list = new ArrayList<MetadataDO>(rs.size());
        for (MetadataVO metadataVO : rs) {
            list.add(vo2do(metadataVO));
        }
        return list;
    }

    /**
     * metadataPairListToMetadataPairList uses this for each element. Because it overrides a
     * MetadataMapper method, callers can also use it to convert a single pair.
     */
    @Override
    public MetadataVO.MetadataPair do2vo(MetadataDO.MetadataPair metadataPair) {
        if (metadataPair == null) {
            return null;
        }
        MetadataVO.MetadataPair metadataPair1 = new MetadataVO.MetadataPair();
        metadataPair1.setKey(metadataPair.getKey());
        metadataPair1.setValue(metadataPair.getValue());

        return metadataPair1;
    }

    /**
     * metadataPairListToMetadataPairList1 calls this for each element. Like the other pair
     * overload, it copies only key and value.
     */
    @Override
    public MetadataDO.MetadataPair vo2do(MetadataVO.MetadataPair metadataPair) {
        if (metadataPair == null) {
            return null;
        }
        MetadataDO.MetadataPair metadataPair1 = new MetadataDO.MetadataPair();
        metadataPair1.setKey(metadataPair.getKey());
        metadataPair1.setValue(metadataPair.getValue());

        return metadataPair1;
    }

    /**
     * The helper without a suffix goes from DO to VO. The helper ending in 1 goes from VO to DO
     * and is used by vo2do.
     */
    protected List<MetadataVO.MetadataPair> metadataPairListToMetadataPairList(List<MetadataDO.MetadataPair> list) {
        if (list == null) {
            return null;
        }
        // Each null element in the input list becomes a null entry, so positions stay aligned with
        // the input. For example, the pairs [a, null, b] give three entries, and the middle one is
        // null.
        List<MetadataVO.MetadataPair> list1 = new ArrayList<MetadataVO.MetadataPair>(list.size());
        for (MetadataDO.MetadataPair metadataPair : list) {
            list1.add(do2vo(metadataPair));
        }

        return list1;
    }

    /**
     * Used only by vo2do. A null list gives null, and each element is converted through the pair
     * version of vo2do.
     */
    protected List<MetadataDO.MetadataPair> metadataPairListToMetadataPairList1(List<MetadataVO.MetadataPair> list) {
        if (list == null) {
            return null;
        }
        List<MetadataDO.MetadataPair> list1 = new ArrayList<MetadataDO.MetadataPair>(list.size());
        for (MetadataVO.MetadataPair metadataPair : list) {
            list1.add(vo2do(metadataPair));
        }

        return list1;
    }
}

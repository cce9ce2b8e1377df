/*
 * Implements DomainMapper by copying each domain field between DomainDO and DomainVO, with no type
 * conversion. Both classes must therefore have the same nine properties with compatible types. The
 * single-object methods return null for null input. The list methods loop over the input, delegate
 * to those methods, and return null for a null collection. The class holds no state and has no
 * injected dependencies.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DomainMapperImpl implements DomainMapper {

    @Override
    public DomainVO do2vo(DomainDO t) {
        if (t == null) {
            return null;
        }
        DomainVO domainVO = new DomainVO();
        domainVO.setId(t.getId());
        domainVO.setUuid(t.getUuid());
        domainVO.setDesc(t.getDesc());
        domainVO.setCreateTime(t.getCreateTime());
        domainVO.setUpdateTime(t.getUpdateTime());
        domainVO.setIsDelete(t.getIsDelete());
        domainVO.setEnv(t.getEnv());
        // A field added to DomainDO or DomainVO is not carried over unless a line is added here
        // and in vo2do.
        domainVO.setDomainName(t.getDomainName());
        domainVO.setDomainCode(t.getDomainCode());

        return domainVO;
    }

    @Override
    public List<DomainVO> dos2vos(Collection<DomainDO> ts) {
        if (ts == null) {
            return null;
        }
        // The list is sized to ts.size(). A null element in ts becomes a null entry in the result,
        // because do2vo returns null for it.
        List<DomainVO> list = new ArrayList<DomainVO>(ts.size());
        for (DomainDO domainDO : ts) {
            list.add(do2vo(domainDO));
        }
        return list;
    }

    @Override
    public DomainDO vo2do(DomainVO r) {
        if (r == null) {
            return null;
        }
        DomainDO domainDO = new DomainDO();
        domainDO.setId(r.getId());
        domainDO.setUuid(r.getUuid());
        domainDO.setDesc(r.getDesc());
        domainDO.setCreateTime(r.getCreateTime());
        domainDO.setUpdateTime(r.getUpdateTime());
        domainDO.setIsDelete(r.getIsDelete());
        domainDO.setEnv(r.getEnv());
        domainDO.setDomainName(r.getDomainName());
        domainDO.setDomainCode(r.getDomainCode());

        return domainDO;
    }

    @Override
    public List<DomainDO> vos2dos(List<DomainVO> rs) {
        if (rs == null) {
            return null;
        }
        // Same pattern as dos2vos. The input order is kept, and null elements map to null entries.
        List<DomainDO> list = new ArrayList<DomainDO>(rs.size());
        for (DomainVO domainVO : rs) {
            list.add(vo2do(domainVO));
        }
        return list;
    }
}

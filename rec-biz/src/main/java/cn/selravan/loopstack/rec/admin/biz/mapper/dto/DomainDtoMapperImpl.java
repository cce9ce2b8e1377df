/*
 * Maps DomainDO records to DomainDTO objects for the DomainDtoMapper contract, passing each
 * getter's value to its matching setter, including domainName and domainCode.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DomainDtoMapperImpl implements DomainDtoMapper {

    @Override
    public DomainDTO do2dto(DomainDO t) {
        // Null in gives null out, matching the RETURN_NULL strategy declared on DomainDtoMapper.
        if (t == null) {
            return null;
        }

        DomainDTO domainDTO = new DomainDTO();

        domainDTO.setId(t.getId());
        domainDTO.setUuid(t.getUuid());
        domainDTO.setDesc(t.getDesc());
        domainDTO.setCreateTime(t.getCreateTime());
        domainDTO.setUpdateTime(t.getUpdateTime());
        domainDTO.setIsDelete(t.getIsDelete());
        domainDTO.setEnv(t.getEnv());
        domainDTO.setDomainName(t.getDomainName());
        domainDTO.setDomainCode(t.getDomainCode());

        return domainDTO;
    }

    @Override
    public List<DomainDTO> dos2dtos(Collection<DomainDO> ts) {
        if (ts == null) {
            return null;
        }

        // An empty collection gives an empty list, not null. Each element, null or not, adds
        // exactly one entry in iteration order.
        List<DomainDTO> list = new ArrayList<DomainDTO>(ts.size());
        for (DomainDO domainDO : ts) {
            list.add(do2dto(domainDO));
        }

        return list;
    }
}

/*
 * Maps domain records between the web model Domain and DomainVO in both directions by copying the
 * same nine fields one to one. The list methods call the single-object methods for each element,
 * so a null list returns null and a null element becomes a null entry at the same position. The
 * class keeps no state and is registered as a Spring bean, which callers inject as
 * DomainWebMapper.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.web.model.Domain;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DomainWebMapperImpl implements DomainWebMapper {

    @Override
    public DomainVO web2vo(Domain web) {
        if (web == null) {
            return null;
        }

        // No field is renamed or converted, so the two types must keep matching field names and
        // compatible types. A new field needs its own setter line here and in vo2web.
        DomainVO domainVO = new DomainVO();

        domainVO.setId(web.getId());
        domainVO.setUuid(web.getUuid());
        domainVO.setDesc(web.getDesc());
        domainVO.setCreateTime(web.getCreateTime());
        domainVO.setUpdateTime(web.getUpdateTime());
        domainVO.setIsDelete(web.getIsDelete());
        domainVO.setEnv(web.getEnv());
        domainVO.setDomainName(web.getDomainName());
        domainVO.setDomainCode(web.getDomainCode());

        return domainVO;
    }

    @Override
    public List<DomainVO> webs2vos(List<Domain> webs) {
        if (webs == null) {
            return null;
        }

        List<DomainVO> list = new ArrayList<DomainVO>(webs.size());
        for (Domain domain : webs) {
            list.add(web2vo(domain));
        }

        return list;
    }

    @Override
    public Domain vo2web(DomainVO vo) {
        if (vo == null) {
            return null;
        }

        Domain domain = new Domain();

        domain.setId(vo.getId());
        domain.setUuid(vo.getUuid());
        domain.setDesc(vo.getDesc());
        domain.setCreateTime(vo.getCreateTime());
        domain.setUpdateTime(vo.getUpdateTime());
        domain.setIsDelete(vo.getIsDelete());
        domain.setEnv(vo.getEnv());
        domain.setDomainName(vo.getDomainName());
        domain.setDomainCode(vo.getDomainCode());

        return domain;
    }

    @Override
    public List<Domain> vos2webs(List<DomainVO> vos) {
        if (vos == null) {
            return null;
        }

        List<Domain> list = new ArrayList<Domain>(vos.size());
        for (DomainVO domainVO : vos) {
            list.add(vo2web(domainVO));
        }

        return list;
    }
}

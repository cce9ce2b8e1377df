/*
 * Supplies domains for the engine's DomainSPI by delegating each method to the inherited
 * webApiService. Single-domain calls wrap the code in a one-element set before loading.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.engine.sdk.spi.DomainSPI;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 加载内置的 领域
 */
public class AdminDomainSPI extends AbstractLoadSPI implements DomainSPI {
    /**
     * Returns the first domain in the loaded list; an empty result makes iterator().next() throw
     * NoSuchElementException.
     */
    @Override
    public DomainDTO loadOne(String domain) {
        return webApiService.loadDomainByDomains(Sets.newHashSet(domain)).iterator().next();
    }

    @Override
    public Set<String> loadAllDomainCodes() {
        return webApiService.loadAllDomainCodes();
    }

    @Override
    public List<DomainDTO> load(Set<String> domains) {
        return webApiService.loadDomainByDomains(domains);
    }

    @Override
    public List<DomainDTO> load(String domain) {
        return webApiService.loadDomainByDomains(Sets.newHashSet(domain));
    }
}

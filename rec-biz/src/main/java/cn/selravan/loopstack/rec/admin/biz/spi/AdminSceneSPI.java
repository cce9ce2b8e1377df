/*
 * Supplies scenes for the engine's SceneSPI by delegating to the inherited webApiService.
 * Single-domain calls wrap the code in a one-element set and reuse the multi-domain lookup.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.SceneDTO;
import cn.selravan.loopstack.rec.engine.sdk.spi.SceneSPI;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 加载内置的 场景
 */
public class AdminSceneSPI extends AbstractLoadSPI implements SceneSPI {
    @Override
    public List<SceneDTO> load(Set<String> domains) {
        return webApiService.loadSceneByDomains(domains);
    }

    @Override
    public List<SceneDTO> load(String domain) {
        return webApiService.loadSceneByDomains(Sets.newHashSet(domain));
    }

    /**
     * Takes a domain code and returns only the first scene loaded for that domain; throws
     * NoSuchElementException when there is none.
     */
    @Override
    public SceneDTO loadOne(String domainCode) {
        return webApiService.loadSceneByDomains(Sets.newHashSet(domainCode)).iterator().next();
    }
}

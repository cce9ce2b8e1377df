/*
 * Supplies metadata for the engine's MetadataSPI by delegating to the inherited webApiService. The
 * single-domain load wraps the code in a one-element set and makes the same call as the
 * multi-domain load.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.engine.sdk.spi.MetadataSPI;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 加载内置的 元数据
 */
public class AdminMetadataSPI extends AbstractLoadSPI implements MetadataSPI {
    @Override
    public List<MetadataDTO> load(Set<String> domains) {
        return webApiService.loadMetadataByDomains(domains);
    }

    @Override
    public List<MetadataDTO> load(String domain) {
        return webApiService.loadMetadataByDomains(Sets.newHashSet(domain));
    }
}

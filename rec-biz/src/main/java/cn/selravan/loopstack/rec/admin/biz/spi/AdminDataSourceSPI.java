/*
 * Supplies data sources for the engine's DataSourceSPI by delegating to the inherited
 * webApiService. The single-domain load wraps the code in a one-element set and makes the same
 * call as the multi-domain load.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.engine.sdk.spi.DataSourceSPI;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 加载内置的 数据源
 */
public class AdminDataSourceSPI extends AbstractLoadSPI implements DataSourceSPI {
    @Override
    public List<DataSourceDTO> load(Set<String> domains) {
        return webApiService.loadDataSourceByDomains(domains);
    }

    @Override
    public List<DataSourceDTO> load(String domain) {
        return webApiService.loadDataSourceByDomains(Sets.newHashSet(domain));
    }
}

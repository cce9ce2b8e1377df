/*
 * Supplies strategies for the engine's StrategySPI by delegating to the inherited webApiService.
 * The single-domain load wraps the code in a one-element set and makes the same call as the
 * multi-domain load.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.engine.sdk.spi.StrategySPI;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 加载策略
 */
public class AdminStrategySPI extends AbstractLoadSPI implements StrategySPI {
    @Override
    public List<StrategyDTO> load(Set<String> domains) {
        return webApiService.loadStrategyByDomains(domains);
    }

    @Override
    public List<StrategyDTO> load(String domain) {
        return webApiService.loadStrategyByDomains(Sets.newHashSet(domain));
    }
}

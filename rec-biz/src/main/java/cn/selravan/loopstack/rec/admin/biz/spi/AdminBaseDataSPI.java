/*
 * Supplies base data for the engine's BaseDataSPI by delegating to the inherited webApiService.
 * The single-domain load wraps the code in a one-element set and makes the same call as the
 * multi-domain load.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.engine.sdk.spi.BaseDataSPI;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 加载内置的 基础数据
 */
public class AdminBaseDataSPI extends AbstractLoadSPI implements BaseDataSPI {
    @Override
    public List<BaseDataDTO> load(Set<String> domains) {
        return webApiService.loadBaseDataByDomains(domains);
    }

    @Override
    public List<BaseDataDTO> load(String domain) {
        return webApiService.loadBaseDataByDomains(Sets.newHashSet(domain));
    }
}

package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.RecSpi;

import java.util.Set;

/**
 * @notice: DomainSPI
 *
 */
@RecSpi
public interface DomainSPI extends RecSupportSPI<DomainDTO> {

    /**
     * 加载指定的domain
     *
     * @param domainCode domain的code
     */
    DomainDTO loadOne(String domainCode);

    /**
     * 加载全部有效的domainCodes
     */
    Set<String> loadAllDomainCodes();

}

package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.RecSpi;

/**
 * @notice: MetadataSPI
 *
 */
@RecSpi
public interface MetadataSPI extends RecSupportSPI<MetadataDTO> {

}

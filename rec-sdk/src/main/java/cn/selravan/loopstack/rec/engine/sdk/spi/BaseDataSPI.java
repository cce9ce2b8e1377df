package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.RecSpi;

/**
 * @notice: BaseDataSPI
 *
 */
@RecSpi
public interface BaseDataSPI extends RecSupportSPI<BaseDataDTO> {

}

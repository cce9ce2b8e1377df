package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.RecSpi;

/**
 * @notice: DataSourceSPI
 *
 */
@RecSpi
public interface DataSourceSPI extends RecSupportSPI<DataSourceDTO> {

}

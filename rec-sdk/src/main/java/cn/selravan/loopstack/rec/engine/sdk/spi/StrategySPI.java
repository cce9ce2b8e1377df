package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.RecSpi;

/**
 * @notice: StrategySPI
 *
 */
@RecSpi
public interface StrategySPI extends RecSupportSPI<StrategyDTO> {

}

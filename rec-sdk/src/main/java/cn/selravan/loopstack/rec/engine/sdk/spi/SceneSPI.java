package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.SceneDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.RecSpi;

/**
 * @notice: SceneSPI
 *
 */
@RecSpi
public interface SceneSPI extends RecSupportSPI<SceneDTO> {

    /**
     * 加载指定的SceneCode
     *
     * @param sceneCode
     */
    SceneDTO loadOne(String sceneCode);

}

package cn.selravan.loopstack.rec.engine.sdk.spi;

import cn.selravan.loopstack.rec.common.aggregation.model.BaseDTO;

import java.util.List;
import java.util.Set;

/**
 * 基础的SPI约定
 *
 */
public interface RecSupportSPI<T extends BaseDTO> {

    /**
     * 加载，其中code是指各自的code
     *
     * @param codes
     */
    List<T> load(Set<String> codes);

    /**
     * 加载，其中code是指各自的code
     *
     * @param code
     */
    List<T> load(String code);

}

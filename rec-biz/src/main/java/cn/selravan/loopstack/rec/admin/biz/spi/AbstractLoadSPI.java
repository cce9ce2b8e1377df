/*
 * Shared base for the admin load SPIs, holding the WebApiService field they delegate to.
 */
package cn.selravan.loopstack.rec.admin.biz.spi;

import cn.selravan.loopstack.rec.admin.biz.service.WebApiService;
import cn.selravan.loopstack.rec.engine.sdk.extensions.SpringBean;

/**
 * 加载SPI抽象
 *
 */
@SpringBean(WebApiService.class)
public abstract class AbstractLoadSPI {

    protected WebApiService webApiService;

}

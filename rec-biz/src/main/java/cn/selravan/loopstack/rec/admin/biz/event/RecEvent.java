/*
 * Event type for rec that gives BaseEvent the fixed name RECEvent and adds no fields of its own.
 */
package cn.selravan.loopstack.rec.admin.biz.event;

import cn.selravan.loopstack.rec.spi.event.BaseEvent;

/**
 * @Description: rec的事件
 */
public class RecEvent extends BaseEvent {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -1279926691854740196L;

    public RecEvent() {
        super("RECEvent");
    }

}

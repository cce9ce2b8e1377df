package cn.selravan.loopstack.rec.spi.event;

/**
 * 事件监听器
 */
public interface EventListener<E extends BaseEvent> {

    /**
     * 处理事件
     *
     * @param event 事件
     */
    void onEvent(E event);
}

package cn.selravan.loopstack.rec.spi.event;

/**
 * 事件分发
 */
public interface EventDispatcher {

    /**
     * 分发事件给监听该类型的监听器
     *
     * @param event 事件
     */
    void fire(BaseEvent event);

    /**
     * 注册监听器，监听 eventType 及其子类的事件
     *
     * @param eventType 事件类型
     * @param listener  监听器
     */
    <E extends BaseEvent> void register(Class<E> eventType, EventListener<E> listener);
}

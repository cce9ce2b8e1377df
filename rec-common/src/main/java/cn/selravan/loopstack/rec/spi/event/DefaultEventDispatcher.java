/*
 * Keeps listeners per event class. fire calls, in the caller's thread, each listener whose
 * registered class the event is an instance of, so a listener registered for a base class also
 * receives subclass events.
 */
package cn.selravan.loopstack.rec.spi.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 同步的事件分发：在 fire 的线程里依次调用监听器
 */
public class DefaultEventDispatcher implements EventDispatcher {

    private final Map<Class<?>, CopyOnWriteArrayList<EventListener<?>>> listeners = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void fire(BaseEvent event) {
        listeners.forEach((eventType, eventListeners) -> {
            if (eventType.isInstance(event)) {
                for (EventListener listener : eventListeners) {
                    listener.onEvent(event);
                }
            }
        });
    }

    @Override
    public <E extends BaseEvent> void register(Class<E> eventType, EventListener<E> listener) {
        // computeIfAbsent creates each class's list once, even under concurrent registration;
        // registering the same listener twice makes fire call it twice.
        listeners.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>()).add(listener);
    }
}

/*
 * Registers one listener per event class and fires a single event to check that dispatch matches
 * on the event's class.
 */
package cn.selravan.loopstack.rec.spi.event;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultEventDispatcherTest {

    /**
     * Two unrelated BaseEvent subclasses, so neither is an instance of the other.
     */
    static class OneEvent extends BaseEvent {
        OneEvent() {
            super("one");
        }
    }

    static class OtherEvent extends BaseEvent {
        OtherEvent() {
            super("other");
        }
    }

    @Test
    void firedEventReachesItsListenerOnly() {
        List<String> one = new ArrayList<>();
        List<String> other = new ArrayList<>();
        EventDispatcher dispatcher = new DefaultEventDispatcher();
        dispatcher.register(OneEvent.class, event -> one.add(event.getName()));
        dispatcher.register(OtherEvent.class, event -> other.add(event.getName()));

        dispatcher.fire(new OneEvent());

        assertEquals(List.of("one"), one);
        // The OtherEvent listener must stay silent, since a OneEvent is not an instance of
        // OtherEvent.
        assertTrue(other.isEmpty());
    }
}

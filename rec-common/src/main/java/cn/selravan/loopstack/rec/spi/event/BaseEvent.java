/*
 * Base of dispatched events: a serializable object whose only state is an immutable name that
 * listeners can read.
 */
package cn.selravan.loopstack.rec.spi.event;

import java.io.Serializable;

/**
 * 事件基类
 */
public class BaseEvent implements Serializable {

    private static final long serialVersionUID = 4305442496385212435L;

    private final String name;

    public BaseEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

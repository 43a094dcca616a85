/*
 * Immutable event posted on the bus: an int type code chosen by the sender plus a payload of any
 * type, both fixed at construction.
 */
package com.fenvorix.lpds.util.event;

public class PushEvent<T> {
    private final int type;
    private final T data;

    public PushEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}

/*
 * Event envelope that carries either an integer code or a string key, plus an optional payload. It
 * has no setters, so every value is fixed at construction.
 */
package com.taldaren.base.event;

public class EventCenter<T> {
    /**
     * The defaults -1 and "NONE" mark the identifier a constructor did not set. A key-based event
     * keeps code -1, and a code-based event keeps the key "NONE".
     */
    private int eventCode = -1;
    private String eventKey = "NONE";
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }
    public EventCenter(String eventKey, T data) {
        this.eventKey = eventKey;
        this.data = data;
    }

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(String eventKey) {
        this(eventKey, null);
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getEventKey() {
        return eventKey;
    }

    public T getData() {
        return data;
    }
}

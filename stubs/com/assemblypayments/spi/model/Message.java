/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A message from the terminal: named data fields.
 */
public class Message {

    private final Map<String, Object> data;

    public Message(Map<String, Object> data) {
        this.data = new HashMap<String, Object>(data);
    }

    /** the field as text, or "" when it is absent */
    public String getDataStringValue(String name) {
        Object value = data.get(name);
        return value == null ? "" : value.toString();
    }

    /** the field as a whole number, or 0 when it is absent */
    public int getDataIntValue(String name) {
        Object value = data.get(name);
        return value == null ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
    }

    /** the field as a flag, or false when it is absent */
    public boolean getDataBooleanValue(String name) {
        Object value = data.get(name);
        return value != null && Boolean.parseBoolean(value.toString());
    }
}

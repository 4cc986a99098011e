/**
 * Stand-in for the MetaWear Android API's Data: one sample, read back with value(Class).
 */
package com.mbientlab.metawear;

public class Data {
    private final Object value;

    public Data(Object value) {
        this.value = value;
    }

    public <T> T value(Class<T> type) {
        return type.cast(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

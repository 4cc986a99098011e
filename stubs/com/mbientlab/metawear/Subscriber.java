/**
 * Stand-in for the MetaWear Android API's Subscriber: receives each sample of a streamed route.
 */
package com.mbientlab.metawear;

public interface Subscriber {
    void apply(Data data, Object... env);
}

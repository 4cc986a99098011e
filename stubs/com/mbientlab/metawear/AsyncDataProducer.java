/**
 * Stand-in for the MetaWear Android API's AsyncDataProducer: a data source routes are added to,
 * started and stopped. The stand-in board implements it.
 */
package com.mbientlab.metawear;

import bolts.Task;

import com.mbientlab.metawear.builder.RouteBuilder;

public interface AsyncDataProducer {
    Task<Route> addRouteAsync(RouteBuilder builder);

    void start();

    void stop();
}

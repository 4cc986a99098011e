/**
 * Stand-in for the MetaWear Android API's RouteBuilder: the lambda that configures a route from
 * its source.
 */
package com.mbientlab.metawear.builder;

public interface RouteBuilder {
    void configure(RouteComponent source);
}

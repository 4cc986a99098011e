/**
 * Stand-in for the MetaWear Android API's RouteComponent: only stream(Subscriber) is kept.
 */
package com.mbientlab.metawear.builder;

import com.mbientlab.metawear.Subscriber;

public interface RouteComponent {
    RouteComponent stream(Subscriber subscriber);
}

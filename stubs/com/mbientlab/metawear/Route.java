/**
 * Stand-in for the MetaWear Android API's Route: the result of addRouteAsync, holding only its id.
 */
package com.mbientlab.metawear;

public class Route {
    private final int id;

    public Route(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}

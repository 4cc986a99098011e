/**
 * Stand-in for the MetaWear Android API's Acceleration: one x, y, z sample in g.
 */
package com.mbientlab.metawear.data;

public class Acceleration {
    private final float x;
    private final float y;
    private final float z;

    public Acceleration(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float z() {
        return z;
    }

    @Override
    public String toString() {
        return "{x: " + x + ", y: " + y + ", z: " + z + "}";
    }
}

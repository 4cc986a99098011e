/**
 * Stand-in for MPAndroidChart 3.0.x's Easing: only the EasingOption names; nothing animates.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }
}

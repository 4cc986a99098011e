/*
 * Fieldless event posted when a connected board drops unexpectedly.
 */
package co.dorlaro.xplosion.models;

public class EventConnectionLost {
}

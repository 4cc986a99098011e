/*
 * Fieldless event the service posts when a board connection fails or is torn down.
 */
package co.dorlaro.xplosion.models;

public class ConnectionFailedEvent {
}

/*
 * Single-method contract for anything that can be told to stop.
 */
package app.registry;

public interface Stoppable {

    void stop();

}

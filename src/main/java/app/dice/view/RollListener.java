/*
 * Receives one die result per call, plus a reset hook.
 */
package app.dice.view;

public interface RollListener {
    void roll(int result);
    void reset();
}

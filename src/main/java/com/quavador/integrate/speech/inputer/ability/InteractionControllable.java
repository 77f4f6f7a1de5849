/*
 * Each control call returns a boolean; sleep and toggle also take a reason string.
 */
package com.quavador.integrate.speech.inputer.ability;

public interface InteractionControllable {

    boolean wakeup();

    boolean pause();

    boolean sleep(String reason);

    boolean toggle(String reason);
}

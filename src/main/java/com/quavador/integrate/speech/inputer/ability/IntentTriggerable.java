/*
 * Triggers an intent by skill, task, intent and slots; one variant returns a String id.
 */
package com.quavador.integrate.speech.inputer.ability;

public interface IntentTriggerable {

    void triggerIntent(String skill, String task, String intent, String slots);

    String triggerIntentWithId(String skill, String task, String intent, String slots);

    void finishTrigger(String id);
}

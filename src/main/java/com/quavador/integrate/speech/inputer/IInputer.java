/*
 * Combines the five ability interfaces into one input contract and adds initialize, which takes a
 * package name and a class name.
 */
package com.quavador.integrate.speech.inputer;

import com.quavador.integrate.speech.inputer.ability.Feedbackable;
import com.quavador.integrate.speech.inputer.ability.IntentTriggerable;
import com.quavador.integrate.speech.inputer.ability.InteractionControllable;
import com.quavador.integrate.speech.inputer.ability.TopicSubscribable;
import com.quavador.integrate.speech.inputer.ability.VocabUpdatable;

public interface IInputer extends InteractionControllable, IntentTriggerable, VocabUpdatable, Feedbackable, TopicSubscribable {

    void initialize(String packageName, String className);

}

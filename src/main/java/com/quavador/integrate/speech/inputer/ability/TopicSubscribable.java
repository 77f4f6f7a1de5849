/*
 * Registers and removes listeners for three kinds of topic: native APIs, commands and messages.
 * Each subscribe method has a matching unsubscribe with the same varargs shape, so one listener
 * can cover several names in a single call.
 */
package com.quavador.integrate.speech.inputer.ability;

import com.quavador.integrate.speech.inputer.listener.OnCommandTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnMessageTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnNativeApiTriggeredListener;

public interface TopicSubscribable {

    void subscribeApi(OnNativeApiTriggeredListener listener, String... nativeApis);

    void unsubscribeApi(OnNativeApiTriggeredListener listener, String... nativeApis);

    void subscribeCmd(OnCommandTriggeredListener listener, String... commands);

    void unsubscribeCmd(OnCommandTriggeredListener listener, String... commands);

    void subscribeMsg(OnMessageTriggeredListener listener, String... messages);

    void unsubscribeMsg(OnMessageTriggeredListener listener, String... messages);

}

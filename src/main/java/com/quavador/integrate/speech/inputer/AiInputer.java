/*
 * Gives the app a single shared input object that forwards every IInputer call to the
 * DuiInputerJar instance. The instance is fetched once in the private constructor and never
 * replaced. The only entry point is getInstance, which returns the object held by SingletonHolder.
 * AiInputer keeps no state apart from the delegate, so results, listener registration and any
 * required call order all come from DuiInputerJar.
 */
package com.quavador.integrate.speech.inputer;

import com.quavador.integrate.speech.inputer.impl.dui.DuiInputerJar;
import com.quavador.integrate.speech.inputer.listener.OnCommandTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnMessageTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnNativeApiTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnVocabUpdatedListener;

public class AiInputer implements IInputer {

    private static final String TAG = "AiInputer";
    public static final String SEPARATOR = ",;";
    /**
     * Every interface method goes to this delegate, which is assigned only in the constructor.
     */
    private IInputer inputer;

    /**
     * Only SingletonHolder calls this constructor, so the delegate lookup runs once for the life
     * of the process.
     */
    private AiInputer() {
        inputer = DuiInputerJar.getInstance();
        // The lookup is repeated once when the first result is null or not a DuiInputerJar, and
        // that second result is kept as it is.
        if (inputer == null || !(inputer instanceof DuiInputerJar)) {
            inputer = DuiInputerJar.getInstance();
        }
    }

    /**
     * JVM class initialization of SingletonHolder creates the instance lazily, on the first call,
     * and exactly once.
     */
    public static AiInputer getInstance() {
        return SingletonHolder.sInstance;
    }


    @Override
    public boolean wakeup() {
        return inputer.wakeup();
    }

    @Override
    public boolean pause() {
        return inputer.pause();
    }

    @Override
    public boolean sleep(String reason) {
        return inputer.sleep(reason);
    }

    @Override
    public boolean toggle(String reason) {
        return inputer.toggle(reason);
    }

    @Override
    public void triggerIntent(String skill, String task, String intent, String slots) {
        inputer.triggerIntent(skill, task, intent, slots);
    }

    @Override
    public String triggerIntentWithId(String skill, String task, String intent, String slots) {
        // The delegate's id is returned unchanged, and finishTrigger forwards an id back the same
        // way.
        return inputer.triggerIntentWithId(skill, task, intent, slots);
    }

    @Override
    public void finishTrigger(String id) {
        inputer.finishTrigger(id);
    }

    @Override
    public String updateVocab(String vocabName, String data, boolean isAdd, boolean needSegment, OnVocabUpdatedListener listener) {
        return inputer.updateVocab(vocabName, data, isAdd, needSegment, listener);
    }

    @Override
    public boolean clearVocab(String vocabName, OnVocabUpdatedListener listener) {
        return inputer.clearVocab(vocabName, listener);
    }

    @Override
    public void feedbackText(String nativeApi, String text) {
        inputer.feedbackText(nativeApi, text);
    }

    @Override
    public void feedbackCollections(String nativeApi, String collections) {
        inputer.feedbackCollections(nativeApi, collections);
    }

    @Override
    public void feedbackCollections(String nativeApi, String collections, String extraTag) {
        inputer.feedbackCollections(nativeApi, collections, extraTag);
    }

    /**
     * The varargs array is passed on as the same array, so an empty or null list reaches the
     * delegate as given.
     */
    @Override
    public void subscribeApi(OnNativeApiTriggeredListener listener, String... nativeApis) {
        inputer.subscribeApi(listener, nativeApis);
    }

    @Override
    public void unsubscribeApi(OnNativeApiTriggeredListener listener, String... nativeApis) {
        inputer.unsubscribeApi(listener, nativeApis);
    }

    @Override
    public void subscribeCmd(OnCommandTriggeredListener listener, String... commands) {
        inputer.subscribeCmd(listener, commands);
    }

    @Override
    public void unsubscribeCmd(OnCommandTriggeredListener listener, String... commands) {
        inputer.unsubscribeCmd(listener, commands);
    }

    @Override
    public void subscribeMsg(OnMessageTriggeredListener listener, String... messages) {
        inputer.subscribeMsg(listener, messages);
    }

    @Override
    public void unsubscribeMsg(OnMessageTriggeredListener listener, String... messages) {
        inputer.unsubscribeMsg(listener, messages);
    }

    /**
     * Forwarded unchanged; no check here stops other methods from running before it.
     */
    @Override
    public void initialize(String packageName, String className) {
        inputer.initialize(packageName, className);
    }


    private static class SingletonHolder {
        private static final AiInputer sInstance = new AiInputer();
    }
}

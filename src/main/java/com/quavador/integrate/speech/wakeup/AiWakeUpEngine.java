/*
 * Gives callers one shared WakeUpEngine that forwards each call unchanged to the
 * DuiWakeUpEngineJar singleton and returns that delegate's result. Command words, shortcut words
 * and the wake-up switches all pass straight through. Argument checks, the local word maps and the
 * routed requests therefore all live in the delegate, and this class keeps no state besides the
 * delegate reference.
 */
package com.quavador.integrate.speech.wakeup;

import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.WakeUpWordType;
import com.quavador.integrate.speech.wakeup.impl.dui.DuiWakeUpEngineJar;

import java.util.List;

public class AiWakeUpEngine implements WakeUpEngine {
    /**
     * The field initializer runs before the constructor body, so this already holds the delegate
     * singleton when the check below runs.
     */
    private WakeUpEngine wakeUpEngine = DuiWakeUpEngineJar.getInstance();

    private AiWakeUpEngine() {
        // Fetches the delegate again only if the field is null or of another class; getInstance
        // returns the same static instance either way.
        if (wakeUpEngine == null || !(wakeUpEngine instanceof DuiWakeUpEngineJar)) {
            wakeUpEngine = DuiWakeUpEngineJar.getInstance();
        }
    }

    /**
     * The instance is created on the first call through the holder class, and later calls return
     * the same object.
     */
    public static AiWakeUpEngine getInstance() {
        return SingletonHolder.sInstance;
    }

    @Override
    public boolean addCommandWakeUp(CommandWakeUp wakeUpWord) {
        return wakeUpEngine.addCommandWakeUp(wakeUpWord);
    }

    @Override
    public boolean addCommandWakeUp(List<CommandWakeUp> lstOfCommand) {
        return wakeUpEngine.addCommandWakeUp(lstOfCommand);
    }

    @Override
    public boolean removeCommandWakeUp(String... words) {
        return wakeUpEngine.removeCommandWakeUp(words);
    }

    @Override
    public boolean removeCommandWakeUp(List<CommandWakeUp> lstOfCommand) {
        return wakeUpEngine.removeCommandWakeUp(lstOfCommand);
    }

    @Override
    public boolean clearCommandWakeUp() {
        return wakeUpEngine.clearCommandWakeUp();
    }

    @Override
    public boolean addShortcutWakeUp(GeneralWakeUp wakeUpWord) {
        return wakeUpEngine.addShortcutWakeUp(wakeUpWord);
    }

    @Override
    public boolean addShortcutWakeUp(List<GeneralWakeUp> lstOfCommand) {
        return wakeUpEngine.addShortcutWakeUp(lstOfCommand);
    }

    @Override
    public boolean removeShortcutWakeUp(String... words) {
        return wakeUpEngine.removeShortcutWakeUp(words);
    }

    @Override
    public boolean removeShortcutWakeUp(List<GeneralWakeUp> lstOfCommand) {
        return wakeUpEngine.removeShortcutWakeUp(lstOfCommand);
    }

    @Override
    public boolean clearShortcutWakeUp() {
        return wakeUpEngine.clearShortcutWakeUp();
    }

    @Override
    public boolean enableWakeUp() {
        return wakeUpEngine.enableWakeUp();
    }

    @Override
    public boolean disableWakeUp() {
        return wakeUpEngine.disableWakeUp();
    }

    @Override
    public boolean enableWakeUp(WakeUpWordType type) {
        return wakeUpEngine.enableWakeUp(type);
    }

    @Override
    public boolean disableWakeUp(WakeUpWordType type) {
        return wakeUpEngine.disableWakeUp(type);
    }

    private static class SingletonHolder {
        /**
         * The JVM initializes this holder once, on first access, so exactly one AiWakeUpEngine
         * exists even when first calls race.
         */
        private static final AiWakeUpEngine sInstance = new AiWakeUpEngine();
    }
}

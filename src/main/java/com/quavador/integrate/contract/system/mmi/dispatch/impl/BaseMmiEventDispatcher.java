/*
 * Routes incoming input events: dispatchInputEvent first asks each registered filter whether to
 * reject the event, then sends key events to the registered key listeners and motion events to the
 * InputEventInjector singleton, and drops any other type with a warning. Key events pass through
 * dispatchKeyEvent, which checks the key code and then chooses the listener callback from the
 * long-press state and the action. Filters and listeners are held in two ArrayLists that the
 * registration methods and the dispatch loops share, and they are consulted in the order they were
 * added.
 */
package com.quavador.integrate.contract.system.mmi.dispatch.impl;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quavador.integrate.contract.system.mmi.bean.MmiKeyEvent;
import com.quavador.integrate.contract.system.mmi.dispatch.IMmiEventDispatcher;
import com.quavador.integrate.contract.system.mmi.dispatch.IMmiEventFilter;
import com.quavador.integrate.contract.system.mmi.dispatch.inject.InputEventInjector;
import com.quavador.integrate.contract.system.mmi.listener.OnKeyEventListener;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.List;

public class BaseMmiEventDispatcher implements IMmiEventDispatcher {
    protected final static String TAG = BaseMmiEventDispatcher.class.getSimpleName();

    /**
     * Plain ArrayLists: adding the same item twice registers it twice, remove drops only the first
     * match, and changing a list while a dispatch loop walks it, e.g. from inside a callback,
     * makes the loop throw ConcurrentModificationException.
     */
    protected List<IMmiEventFilter> eventFilterList = new ArrayList<>();
    protected List<OnKeyEventListener> keyEventListenerList = new ArrayList<>();

    @Override
    public void addEventFilter(IMmiEventFilter eventFilter) {
        eventFilterList.add(eventFilter);
    }

    @Override
    public void delEventFilter(IMmiEventFilter eventFilter) {
        eventFilterList.remove(eventFilter);
    }

    @Override
    public void removeEventFilter() {
        eventFilterList.clear();
    }

    @Override
    public boolean addOnKeyEventListener(OnKeyEventListener listener) {
        return keyEventListenerList.add(listener);
    }

    @Override
    public boolean delOnKeyEventListener(OnKeyEventListener listener) {
        return keyEventListenerList.remove(listener);
    }

    @Override
    public OnKeyEventListener getReceiver() {
        // This base class has no receiver and returns null.
        return null;
    }

    /**
     * Returns true in every case, including a null event, a rejected event and an event no
     * listener consumed, so the result tells the caller nothing about the outcome.
     */
    @Override
    public boolean dispatchInputEvent(InputEvent inputEvent) {
        AILog.d(TAG, "dispatchInputEvent with: inputEvent = " + inputEvent);
        if (inputEvent != null) {
            boolean isRejected = false;
            // The first filter that rejects ends the search, and later filters are not asked.
            for (IMmiEventFilter eventFilter : eventFilterList) {
                if (eventFilter.isReject(inputEvent)) {
                    AILog.i(TAG, "filter[%s] reject event[%s]", eventFilter, inputEvent);
                    isRejected = true;
                    break;
                }
            }
            if (!isRejected) {
                // A plain KeyEvent that is not an MmiKeyEvent falls to the last branch and is
                // discarded.
                if (inputEvent instanceof MmiKeyEvent) {
                    dispatchKeyEvent((MmiKeyEvent) inputEvent);
                } else if (inputEvent instanceof MotionEvent) {
                    InputEventInjector.getInstance().injectMotionEvent((MotionEvent) inputEvent);
                } else {
                    AILog.w(TAG, "INVALID input event[%s], throw it!", inputEvent);
                }
            }
        } else {
            AILog.d(TAG, "poll null input event");
        }
        return true;
    }

    protected boolean dispatchKeyEvent(MmiKeyEvent event) {
        AILog.d(TAG, "dispatchKeyEvent with: event = " + event);
        // A code that passes neither the native check nor the custom check is only logged, and the
        // method returns false without calling any listener.
        if (!MmiKeyEvent.isLegalNativeKeyCode(event.getKeyCode())
                && !MmiKeyEvent.isLegalCustomizeKeyCode(event.getKeyCode())) {
            AILog.w(TAG, "INVALID key event[%s]", event);
        } else {
            // Long press is checked before the action, so a long-press event goes only to
            // onKeyLongPress and never to onKeyUp, onKeyDown or onKeyMultiple.
            if (event.isLongPress()) {
                for (OnKeyEventListener listener : keyEventListenerList) {
                    if (listener.onKeyLongPress(event.getKeyCode(), event)) {
                        return true;
                    }
                }
            } else {
                // Any other action reaches no listener and gives false. In every branch, the first
                // listener that returns true stops the loop.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_UP:
                        for (OnKeyEventListener listener : keyEventListenerList) {
                            if (listener.onKeyUp(event.getKeyCode(), event)) {
                                AILog.d(TAG, "dispatchKeyEvent: listener[%s]", listener);
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.ACTION_DOWN:
                        for (OnKeyEventListener listener : keyEventListenerList) {
                            if (listener.onKeyDown(event.getKeyCode(), event)) {
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.ACTION_MULTIPLE:
                        for (OnKeyEventListener listener : keyEventListenerList) {
                            if (listener.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event)) {
                                return true;
                            }
                        }
                        break;
                }
            }
        }
        return false;
    }
}

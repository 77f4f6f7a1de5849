/*
 * Callback pair for a wake-up word update: onUpdated receives the resulting GeneralWakeUp, while
 * onError receives an int code, such as the 70000-range constants below, together with a message.
 */
package com.quavador.integrate.contract.speech.listener;

import com.quavador.integrate.contract.speech.GeneralWakeUp;

public interface OnWakeUpWordUpdateListener {

    int CODE_WORE_SUCCESS = 70000;
    int ERROR_WORD_NUMBER_INVALID = 70001;
    int ERROR_WORD_REPETITION = 70002;
    int ERROR_WORD_SENSITIVE = 70003;
    int ERROR_WORD_TOO_SIMPLE = 70004;
    int ERROR_NETWORK_LOST = 70005;
    int ERROR_DDS_NPE = 70006;

    void onUpdated(GeneralWakeUp generalWakeUp);

    void onError(int errorCode, String error);
}

/*
 * Updates a named vocabulary from a data string, with add and segmentation flags, or clears it,
 * and reports to a listener.
 */
package com.quavador.integrate.speech.inputer.ability;

import com.quavador.integrate.speech.inputer.listener.OnVocabUpdatedListener;

public interface VocabUpdatable {

    String updateVocab(String vocabName, String data, boolean isAdd, boolean needSegment, OnVocabUpdatedListener listener);

    boolean clearVocab(String vocabName, OnVocabUpdatedListener listener);

}

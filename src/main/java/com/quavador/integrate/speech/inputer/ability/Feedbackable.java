/*
 * Declares how to send a text or a collections string back for a named native API, with an
 * optional extra tag.
 */
package com.quavador.integrate.speech.inputer.ability;

public interface Feedbackable {

    void feedbackText(String nativeApi, String text);

    void feedbackCollections(String nativeApi, String collections);

    void feedbackCollections(String nativeApi, String collections, String extraTag);
}

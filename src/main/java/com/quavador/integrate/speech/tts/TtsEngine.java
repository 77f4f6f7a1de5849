/*
 * Combines the speaking and native-playback-listener abilities into one engine type.
 */
package com.quavador.integrate.speech.tts;

import com.quavador.integrate.speech.tts.ability.NativeTtsListenable;
import com.quavador.integrate.speech.tts.ability.SpeakListenable;

public interface TtsEngine extends SpeakListenable, NativeTtsListenable {
}

package com.quavador.aios.eng.record;

/**
 * Sample rates a WAV file can be written with.
 */
public enum AISampleRate {
    SAMPLE_RATE_16K(16000);

    private final int value;

    AISampleRate(int value) {
        this.value = value;
    }

    /**
     * @return the rate in Hz
     */
    public int getValue() {
        return value;
    }
}

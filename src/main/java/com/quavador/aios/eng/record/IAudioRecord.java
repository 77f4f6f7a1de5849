/*
 * Contract for the recorders in this package. Set the output path and call onCreate, then pair
 * each start(listener) with stop(), both returning OK or ERROR, and finally call onDestroy.
 */
package com.quavador.aios.eng.record;

public interface IAudioRecord {
    int ERROR = -1;
    int OK = 0;

    int IDLE_STATE = 0;
    int RECORDING_STATE = 1;

    int MONO = 1;
    int STEREO = 2;

    void setUseHighAPI(boolean useHighAPI);

    void setAudioFormat(int audioFormat);

    void setAudioChannels(int audioChannels);

    void setSampleRateInHz(int sampleRateInHz);

    void setAudioChannelInMask(int audioChannelInMask);

    void setBufferSizeInByte(int bufferSizeInByte);

    void setOutputPath(String path);

    void onCreate();

    void onDestroy();

    int start(IRecordListener listener);

    int getMaxAmplitude();

    int stop();

    boolean isRecord();

    int getAudioChannels();

}

/*
 * Receives a recorder's callbacks; the two recorders shown call only onAppendInfo.
 */
package com.quavador.aios.eng.record;

public interface IRecordListener {

    void onAppendInfo(String info);

    void onFail();

    boolean isWriteDataOut();

    void onRecordData(byte[] data);

    void onRecordName(String type,String fileName);
}

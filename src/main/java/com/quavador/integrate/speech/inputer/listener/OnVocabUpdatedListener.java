package com.quavador.integrate.speech.inputer.listener;

/**
 * 词典更新结果监听
 */

public interface OnVocabUpdatedListener {

    /**
     * @param updateType    词表类型
     * @param updateSuccess true 表示词表更新成功,false则为失败
     */
    void onUpdated(String updateType, boolean updateSuccess);
}

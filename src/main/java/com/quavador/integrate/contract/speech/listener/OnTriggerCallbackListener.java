package com.quavador.integrate.contract.speech.listener;

/**
 * TriggerIntentInfo 触发的 listener，目前仅保存在 TriggerIntentInfo 中
 */
public interface OnTriggerCallbackListener {
}

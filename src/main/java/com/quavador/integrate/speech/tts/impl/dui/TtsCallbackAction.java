/*
 * Router action named "ttsCallback" that receives TTS state reports: it reads the "identify" and
 * "data" entries from the request and passes them as topic and JSON payload to
 * DuiTtsEngineJar.onDispatch, returning that result unchanged. isAsync always reports true.
 */
package com.quavador.integrate.speech.tts.impl.dui;

import android.content.Context;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaAction;
import com.quavador.router.core.MaActionResult;
import com.quavador.router.core.RouterRequest;

import java.util.HashMap;

/**
 * <p>
 * 接收Dui TTS播放结果回调
 * </p>
 */

public class TtsCallbackAction implements MaAction {
    private static final String TAG = "TtsCallbackAction";

    @Override
    public boolean isAsync(Context context, RouterRequest routerRequest) {
        return true;
    }

    @Override
    public MaActionResult invoke(Context context, RouterRequest routerRequest) {
        AILog.d(TAG, "invoke with: context = " + context + ", routerRequest = " + routerRequest);
        HashMap<String, String> map = routerRequest.getData();
        // A missing "identify" key gives null here, which onDispatch answers with its "topic is
        // null" error.
        String identify = map.get("identify");
        String data = map.get("data");

        AILog.d(TAG, "identify : " + identify
                + " ,data:" + data);
        return DuiTtsEngineJar.getInstance().onDispatch(identify, data);
    }

    @Override
    public String getName() {
        return "ttsCallback";
    }
}

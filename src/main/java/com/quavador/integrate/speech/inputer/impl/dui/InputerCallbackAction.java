/*
 * Router action registered under the name "inputerCallback". It takes the identify and data values
 * from an incoming request and passes them to the single DuiInputerJar instance's onDispatch,
 * whose result it returns.
 */
package com.quavador.integrate.speech.inputer.impl.dui;

import android.content.Context;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaAction;
import com.quavador.router.core.MaActionResult;
import com.quavador.router.core.RouterRequest;

import java.util.HashMap;

public class InputerCallbackAction implements MaAction {

    private static final String TAG = "InputerCallbackAction";

    @Override
    public boolean isAsync(Context context, RouterRequest routerRequest) {
        return true;
    }

    @Override
    public MaActionResult invoke(Context context, RouterRequest routerRequest) {
        AILog.d(TAG, "invoke with: context = " + context + ", routerRequest = " + routerRequest);
        // A request without an identify key gives a null topic, which onDispatch answers with an
        // error result.
        HashMap<String, String> map = routerRequest.getData();
        String identify = map.get("identify");
        String data = map.get("data");
        AILog.d(TAG, "identify : " + identify + " ,data:" + data);
        return DuiInputerJar.getInstance().onDispatch(identify, data);
    }

    @Override
    public String getName() {
        return "inputerCallback";
    }
}

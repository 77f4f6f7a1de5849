/*
 * Other processes reach this process through this bound service. The service itself only logs. The
 * real work is in the stub that onBind hands out. Each remote route call runs on a binder thread,
 * and that thread waits until the local router's syncRoute returns a result to send back.
 */
package com.quavador.router.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaApplication;

import java.util.Map;

/**
 * Lets another process route into this process's router: its binder hands each request to the
 * LocalRouter and returns the action's result.
 */
public class LocalRouterConnectService extends Service {
    private static final String TAG = "LocalRouterConnectService";

    /**
     * Made once per service instance. Every onBind returns this same stub.
     */
    private final RouterConnectInterface.Stub mStub = new RouterConnectInterface.Stub() {
        @Override
        public MaActionResult route(String process, String provider, String action, Map data) {
            AILog.d(TAG, "route with: process = " + process + ", provider = " + provider + ", action = " + action + ", data = " + data);
            // The destination is copied exactly as given. syncRoute compares the process with this
            // app's package name: a match runs the action here, and any other name goes on to that
            // process's wide router.
            RouterRequestUtil request = RouterRequestUtil.obtain(LocalRouterConnectService.this)
                    .destination(process, provider, action);
            // A null map gives a request with no data. Each key goes through String.valueOf, and
            // each value is cast to String, because the request holds only string data.
            if (data != null) {
                for (Object key : data.keySet()) {
                    request.data(String.valueOf(key), (String) data.get(key));
                }
            }
            // Uses the application that the MaApplication constructor recorded. getInstance keeps
            // its current router while that application is the same one.
            return LocalRouter.getInstance(MaApplication.getMaApplication())
                    .syncRoute(LocalRouterConnectService.this, request);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AILog.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        AILog.d(TAG, "onBind with: intent = " + intent);
        return mStub;
    }
}

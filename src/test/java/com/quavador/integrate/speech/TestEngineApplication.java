package com.quavador.integrate.speech;

import com.quavador.lyra.daemon.TestHost;
import com.quavador.router.core.WideRouterConnectService;

/**
 * EngineApplication on a device where the host is installed: the host's router end, this app's
 * connect service and the client SDK host are there before the app starts.
 */
public class TestEngineApplication extends EngineApplication {
    WideRouterConnectService host;

    @Override
    public void onCreate() {
        host = TestHost.serve(this, "com.quavador.lyra.daemon", WideRouterConnectService.class);
        TestHost.serve(this, getPackageName(), EngineLocalRouterConnectService.class);
        TestHost.start(this);
        super.onCreate();
    }
}

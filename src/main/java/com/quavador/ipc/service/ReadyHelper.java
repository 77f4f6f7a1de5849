/*
 * Process-wide holder of the bus service address; BinderPool.getBusServiceAddress returns it, and
 * it stays null until setServiceAddr is called.
 */
package com.quavador.ipc.service;

import com.quavador.lyra.ailog.AILog;

public class ReadyHelper {
    private static final String TAG = "ReadyHelper";
    private String serviceAddr;

    private ReadyHelper() {
    }

    public static ReadyHelper getInstance() {
        return ReadyHelper.Hold.instance;
    }

    public void setServiceAddr(String addr) {
        AILog.d(TAG, "setServiceAddr: "+addr);
        this.serviceAddr = addr;
    }

    public String getServiceAddr() {
        AILog.d(TAG, "getServiceAddr: "+ serviceAddr);
        return this.serviceAddr;
    }

    /**
     * The JVM initializes Hold on the first getInstance call, so the single instance is created
     * lazily and once.
     */
    static class Hold {
        static final ReadyHelper instance = new ReadyHelper();
    }
}

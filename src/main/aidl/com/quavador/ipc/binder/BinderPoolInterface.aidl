package com.quavador.ipc.binder;

import com.quavador.ipc.RemoteReadyInterface;
import com.quavador.ipc.binder.AcquireResponse;

interface BinderPoolInterface {
    void login(String packageName, IBinder binder);
    void logout(IBinder binder);
    void registerRemoteReadyCallback(String packageName, RemoteReadyInterface cb);
    void unregisterRemoteReadyCallback(String packageName, RemoteReadyInterface cb);
    boolean isRemoteReady();
    AcquireResponse acquireBinder(String moduleName);
    void startQuavaDorService(String configJson);
    String getBusServiceAddress();
}

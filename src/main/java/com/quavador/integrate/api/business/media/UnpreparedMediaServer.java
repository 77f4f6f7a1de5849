/*
 * Fills the media server binder slot until a real server is ready. Each call logs its arguments at
 * error level, and every method that returns a value returns false. Callbacks are logged but never
 * stored or invoked, so a registration made here has no lasting effect. The class has no fields
 * beyond its tag, so every call is independent of the ones before it.
 */
package com.quavador.integrate.api.business.media;

import android.os.RemoteException;

import com.quavador.integrate.contract.business.media.MediaCallbackInterface;
import com.quavador.integrate.contract.business.media.MediaServerInterface;
import com.quavador.lyra.ailog.AILog;

/**
 * 媒体服务未准备之前默认实现：每个方法只在 error 级别打日志并返回 false，不保存任何东西，
 * 回调也不会被保留
 */
public class UnpreparedMediaServer extends MediaServerInterface.Stub {
    private static final String TAG = "UnpreparedMediaServer";

    @Override
    public void registerCallback(String moduleName, String packageName, MediaCallbackInterface cb) throws RemoteException {
        // The callback appears in the log only through its toString, and no reference to it is
        // kept.
        AILog.e(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, MediaCallbackInterface cb) throws RemoteException {
        // Unregistering has nothing to remove because registerCallback stored nothing.
        AILog.e(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public boolean requestMediaControl(int type) throws RemoteException {
        AILog.e(TAG, "requestMediaControl with: type = " + type);
        // False means control is refused for any type value, including the play-control-only
        // request.
        return false;
    }

    @Override
    public boolean gainControl(boolean gain) throws RemoteException {
        AILog.e(TAG, "gainControl with: gain = " + gain);
        // This returns false for both gain and release.
        return false;
    }

    @Override
    public boolean onMediaLaunchAndPlay(String mediaName, String packageName) throws RemoteException {
        AILog.e(TAG, "onMediaLaunchAndPlay with: mediaName = " + mediaName + ", packageName = " + packageName);
        return false;
    }

    @Override
    public boolean exitMedia(String mediaName, String packageName) throws RemoteException {
        AILog.e(TAG, "exitMedia with: mediaName = " + mediaName + ", packageName = " + packageName);
        return false;
    }
}

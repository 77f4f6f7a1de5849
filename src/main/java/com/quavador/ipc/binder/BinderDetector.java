/*
 * Tests whether a binder, or the binder behind an interface, still reaches its process; null
 * counts as dead, and the IBinder checks of isBinderDied and isBinderAlive are exact opposites.
 */
package com.quavador.ipc.binder;

import android.os.IBinder;
import android.os.IInterface;

import com.quavador.lyra.ailog.AILog;

public class BinderDetector {
    private static final String TAG = "BinderDetector";

    public static boolean isBinderDied(IBinder binder) {
        if (binder != null && binder.isBinderAlive()) {
            // The ping result is ignored; the second isBinderAlive call catches a death the ping
            // just revealed.
            binder.pingBinder();
            if (binder.isBinderAlive()) {
                AILog.i(TAG, "isBinderDied[%s]: false", binder);
                return false;
            }
        }
        return true;
    }

    public static boolean isBinderDied(IInterface iInterface) {
        return iInterface == null || isBinderDied(iInterface.asBinder());
    }

    public static boolean isBinderAlive(IBinder binder) {
        AILog.d(TAG, "isBinderAlive with: binder = " + binder);
        if (binder != null && binder.isBinderAlive()) {
            binder.pingBinder();
            if (binder.isBinderAlive()) {
                AILog.i(TAG, "isBinderAlive[%s]: true", binder);
                return true;
            }
        }
        return false;
    }

    public static boolean isBinderAlive(IInterface iInterface) {
        AILog.d(TAG, "isBinderAlive with: iInterface = " + iInterface);
        // A null interface is not alive, matching the null case of isBinderDied.
        return iInterface != null && isBinderAlive(iInterface.asBinder());
    }
}

/*
 * Binder interface for a settings callback that declares no calls of its own: Stub is the
 * receiving side, Proxy wraps a remote binder, and asInterface picks between them.
 */
package com.quavador.integrate.contract.business.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SettingCallbackInterface extends IInterface {
    abstract class Stub extends Binder implements SettingCallbackInterface {
        /**
         * Both processes must use this exact descriptor, since asInterface and
         * INTERFACE_TRANSACTION match on it.
         */
        private static final String DESCRIPTOR = "com.quavador.integrate.contract.business.setting.SettingCallbackInterface";


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a SettingCallbackInterface interface,
         * generating a proxy if needed.
         */
        public static SettingCallbackInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process, and
            // that object is then used directly without a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof SettingCallbackInterface))) {
                return ((SettingCallbackInterface) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Only the descriptor query is answered here; every other code goes to Binder's
                // default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy only stores the remote binder and reports the descriptor, as there are no calls to
         * forward.
         */
        private static class Proxy implements SettingCallbackInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }
    }
}

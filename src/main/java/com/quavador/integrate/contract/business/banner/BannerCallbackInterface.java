/*
 * Defines a Binder-based callback type that adds no calls of its own beyond IInterface. It has a
 * Stub for the serving side and a Proxy for the calling side. A Stub registers itself under
 * DESCRIPTOR when it is built. asInterface hands back that same object when the binder is local,
 * or wraps a remote binder in a Proxy. The only transaction the Stub answers itself is the
 * interface query, which replies with DESCRIPTOR.
 */
package com.quavador.integrate.contract.business.banner;

import android.os.IInterface;

/**
 * Banner内部binder通信接口
 */
public interface BannerCallbackInterface extends IInterface{

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements BannerCallbackInterface{

        /**
         * Identity token used both for the local lookup and for the interface-query reply; both
         * sides must use the same string, or asInterface never finds the local object.
         */
        private static final java.lang.String DESCRIPTOR = "com.quavador.integrate.contract.business.banner.BannerCallbackInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.quavador.integrate.contract.business.banner.BannerCallbackInterface interface,
         * generating a proxy if needed.
         */
        public static BannerCallbackInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only if it was attached under DESCRIPTOR in
            // this process, so a local Stub is used directly with no Proxy in between.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof BannerCallbackInterface)))
            {
                return ((BannerCallbackInterface) iin);
            }
            // A binder from another process gets a new Proxy on each call; nothing is cached.
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Every other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BannerCallbackInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }
    }
}

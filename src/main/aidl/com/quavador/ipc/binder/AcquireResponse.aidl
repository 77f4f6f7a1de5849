package com.quavador.ipc.binder;

parcelable AcquireResponse;

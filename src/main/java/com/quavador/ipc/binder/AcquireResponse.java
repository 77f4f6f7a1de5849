package com.quavador.ipc.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of the binder pool to a request for a module binder. Code 200 with a null binder
 * means the host has no such module.
 * <br/>
 * Binder 池对模块 Binder 请求的应答。
 */
public class AcquireResponse implements Parcelable {
    private IBinder binder;
    private String moduleName;
    private int responseCode;

    public AcquireResponse(IBinder binder, String moduleName, int responseCode) {
        this.binder = binder;
        this.moduleName = moduleName;
        this.responseCode = responseCode;
    }

    protected AcquireResponse(Parcel in) {
        binder = in.readStrongBinder();
        moduleName = in.readString();
        responseCode = in.readInt();
    }

    public static final Creator<AcquireResponse> CREATOR = new Creator<AcquireResponse>() {
        @Override
        public AcquireResponse createFromParcel(Parcel in) {
            return new AcquireResponse(in);
        }

        @Override
        public AcquireResponse[] newArray(int size) {
            return new AcquireResponse[size];
        }
    };

    public IBinder getBinder() {
        return binder;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
        dest.writeString(moduleName);
        dest.writeInt(responseCode);
    }

    @Override
    public String toString() {
        return "AcquireResponse{" +
                "binder=" + binder +
                ", moduleName='" + moduleName + '\'' +
                ", responseCode=" + responseCode +
                '}';
    }
}

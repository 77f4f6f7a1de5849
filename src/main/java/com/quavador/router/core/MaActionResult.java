/*
 * Results are immutable message/data pairs, made only through Builder or CREATOR. SuccessResult
 * fixes the message to MSG_SUCCESS. ErrorResult takes the message as given. Both carry whatever
 * data the builder held at that moment. writeToParcel and createFromParcel move the two strings in
 * the same order.
 */
package com.quavador.router.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an action. A success has the message "success"; data is the action's answer, if any.
 * It is Parcelable because it comes back across processes.
 */
public class MaActionResult implements Parcelable {
    /**
     * Only msg tells success from error, so an ErrorResult given this same text looks exactly like
     * a success.
     */
    public static final String MSG_SUCCESS = "success";

    private final String msg;
    private final String data;

    /**
     * Private, so outside code must go through Builder or CREATOR.
     */
    private MaActionResult(String msg, String data) {
        this.msg = msg;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel: msg first, then data. A null in either is carried
        // through by writeString and readString.
        dest.writeString(msg);
        dest.writeString(data);
    }

    public static final Creator<MaActionResult> CREATOR = new Creator<MaActionResult>() {
        @Override
        public MaActionResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills msg and the
            // second fills data, matching writeToParcel.
            return new MaActionResult(in.readString(), in.readString());
        }

        @Override
        public MaActionResult[] newArray(int size) {
            return new MaActionResult[size];
        }
    };

    @Override
    public String toString() {
        return "MaActionResult{" +
                "msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * A builder can be reused, because each result call reads the data set so far. For example,
     * data("x").SuccessResult() gives msg "success" and data "x".
     */
    public static class Builder<T> {
        private String data;

        public Builder() {
        }

        public Builder<T> data(String data) {
            this.data = data;
            return this;
        }

        public MaActionResult SuccessResult() {
            return new MaActionResult(MSG_SUCCESS, data);
        }

        public MaActionResult ErrorResult(String msg) {
            return new MaActionResult(msg, data);
        }
    }
}

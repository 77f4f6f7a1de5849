package com.quavador.integrate.contract.system.mmi.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;

/**
 * 类描述：跨进程传递的按键事件
 */
public class KeyEventInfo implements Parcelable {
    private MmiKeyEvent keyEvent;

    public KeyEventInfo(MmiKeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    protected KeyEventInfo(Parcel in) {
        keyEvent = new MmiKeyEvent(KeyEvent.CREATOR.createFromParcel(in));
    }

    public static final Creator<KeyEventInfo> CREATOR = new Creator<KeyEventInfo>() {
        @Override
        public KeyEventInfo createFromParcel(Parcel in) {
            return new KeyEventInfo(in);
        }

        @Override
        public KeyEventInfo[] newArray(int size) {
            return new KeyEventInfo[size];
        }
    };

    public MmiKeyEvent toMmiKeyEvent() {
        return keyEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        keyEvent.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return "KeyEventInfo{" +
                "keyEvent=" + keyEvent +
                '}';
    }
}

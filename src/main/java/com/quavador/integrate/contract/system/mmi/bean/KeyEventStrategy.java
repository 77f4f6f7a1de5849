/*
 * Parcelable settings for how key events reach a plugin: whether key handling is on, whether it
 * also works in the background, and a priority number. An instance is written with writeToParcel
 * and read back either by CREATOR into a new object or by readFromParcel into an existing one, and
 * both readers take the fields in the order they were written.
 */
package com.quavador.integrate.contract.system.mmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyEventStrategy implements Parcelable {

    /**
     * {@code true}: 按键事件响应开启<br>
     * {@code false}: 按键事件响应关闭
     */
    private boolean isEnable = true;
    /**
     * {@code true}: 后台响应按键事件开启<br>
     * {@code false}: 后台响应按键事件关闭
     */
    private boolean isBackgroundEnable = false;

    /**
     * 插件响应优先级，默认为1000
     */
    private int priority = 1000;

    /**
     * Keeps the field defaults: enabled, no background handling and priority 1000.
     */
    public KeyEventStrategy() {
    }

    /**
     * Reads two bytes and then an int, mirroring writeToParcel; any nonzero byte counts as true.
     */
    protected KeyEventStrategy(Parcel in) {
        isEnable = in.readByte() != 0;
        isBackgroundEnable = in.readByte() != 0;
        priority = in.readInt();
    }

    public static final Creator<KeyEventStrategy> CREATOR = new Creator<KeyEventStrategy>() {
        @Override
        public KeyEventStrategy createFromParcel(Parcel in) {
            return new KeyEventStrategy(in);
        }

        @Override
        public KeyEventStrategy[] newArray(int size) {
            return new KeyEventStrategy[size];
        }
    };

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isBackgroundEnable() {
        return isBackgroundEnable;
    }

    public void setBackgroundEnable(boolean backgroundEnable) {
        isBackgroundEnable = backgroundEnable;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Accepts any int; no range check is made.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "KeyEventStrategy{" +
                "isEnable=" + isEnable +
                ", isBackgroundEnable=" + isBackgroundEnable +
                ", priority=" + priority +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBackgroundEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
    }

    /**
     * Overwrites all three fields of this instance in place, using the same read order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.isEnable = in.readByte() != 0;
        this.isBackgroundEnable = in.readByte() != 0;
        this.priority = in.readInt();
    }
}

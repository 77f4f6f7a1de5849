/*
 * Extends the command wake-up word with fromPkg, the package that supplies the word. Each
 * constructor passes straight to the base class, and fromPkg is set afterwards through its setter.
 * For parcels, the base fields are written first and fromPkg is appended after them. Its own
 * CREATOR rebuilds the subclass so fromPkg survives the trip.
 */
package com.quavador.integrate.contract.speech;

import android.os.Parcel;

import java.util.Arrays;

public class CommandWakeupPlus extends CommandWakeUp {
    private static final String TAG = "CommandWakeupPlus";

    /**
     * fromPkg代表提供增强词的包名
     */
    private String fromPkg;

    public CommandWakeupPlus(String action, String word, String pinyin) {
        super(action, word, pinyin);
    }

    public CommandWakeupPlus(String action, String word, String pinyin, String threshold) {
        super(action, word, pinyin, threshold);
    }

    public CommandWakeupPlus(String cmd, GeneralWakeUp generalWakeUp) {
        super(cmd, generalWakeUp);
    }

    /**
     * fromPkg is not taken from the source, so it starts null even when the source is another
     * CommandWakeupPlus.
     */
    public CommandWakeupPlus(CommandWakeUp source) {
        super(source);
    }

    public String getFromPkg() {
        return fromPkg;
    }

    public void setFromPkg(String fromPkg) {
        this.fromPkg = fromPkg;
    }

    /**
     * Reads the base fields first and then fromPkg, matching writeToParcel below.
     */
    protected CommandWakeupPlus(Parcel in) {
        super(in);
        fromPkg = in.readString();
    }

    /**
     * Reading needs this CREATOR, not the base one, because the base CREATOR builds a plain
     * CommandWakeUp and leaves fromPkg unread in the parcel.
     */
    public static final Creator<CommandWakeupPlus> CREATOR = new Creator<CommandWakeupPlus>() {
        @Override
        public CommandWakeupPlus createFromParcel(Parcel in) {
            return new CommandWakeupPlus(in);
        }

        @Override
        public CommandWakeupPlus[] newArray(int size) {
            return new CommandWakeupPlus[size];
        }
    };

    @Override
    public String toString() {
        // Uses getGreetings, so an object with no greetings shows [""] here, while the base
        // toString shows null.
        return "CommandWakeUp{" +
                "action='" + getAction() + '\'' +
                ", word='" + getWord() + '\'' +
                ", pinyin='" + getPinyin() + '\'' +
                ", threshold='" + getThreshold() + '\'' +
                ", greetings=" + Arrays.toString(getGreetings()) +
                ", fromPkg='" + fromPkg + '\'' +
                '}';
    }

    @Override
    public Object clone() {
        // Object.clone keeps the runtime class, so fromPkg is copied with the other fields.
        return super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so the Parcel constructor can hand them to super before
        // reading fromPkg.
        super.writeToParcel(dest, flags);
        dest.writeString(fromPkg);
    }

}

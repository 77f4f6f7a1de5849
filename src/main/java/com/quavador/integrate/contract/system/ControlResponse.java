/*
 * Parcelable result of handling a control request: a success flag plus one extra value that is
 * always stored as a String. The response factories turn int, float and boolean inputs into that
 * text with String.valueOf, and the typed getters parse it back, so a value reads correctly only
 * through the getter that matches how it was stored. writeToParcel and the Parcel constructor
 * carry both fields in the same order, and CREATOR uses that constructor to rebuild instances when
 * reading a Parcel.
 */
package com.quavador.integrate.contract.system;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制响应。
 * <p>
 * 要求在处理 ControlType， 返回 ControlResponse
 * 返回[true] 为操作成功执行
 * 返回[true;more data] 为操作成功执行并返回更多数据
 * 返回[false] 为操作无法执行
 * 返回[false;reason] 为操作无法执行和说明理由（充电提示，退回权限等需要直接提示给用户的场景）
 * 非IntegratePlugin执行的ControlType 返回null
 * </p>
 */

public class ControlResponse implements Parcelable {

    public static final Creator<ControlResponse> CREATOR = new Creator<ControlResponse>() {
        @Override
        public ControlResponse createFromParcel(Parcel in) {
            return new ControlResponse(in);
        }

        @Override
        public ControlResponse[] newArray(int size) {
            return new ControlResponse[size];
        }
    };

    /**
     * A null constant, so comparing a response with UNTREATED is a null check, and no getter can
     * be called on it.
     */
    public static final ControlResponse UNTREATED = null;

    public static String NONSUPPORT_TEXT = "暂不支持此功能";
    /**
     * Built once when the class loads, so it keeps the text NONSUPPORT_TEXT had at that moment;
     * assigning that field later does not change this instance.
     */
    public static final ControlResponse NONSUPPORT = new ControlResponse(false,NONSUPPORT_TEXT);

    private String extra;
    private boolean isSuccess;

    public ControlResponse(boolean isSuccess) {
        this.isSuccess = isSuccess;
        this.extra = "";
    }

    public ControlResponse(boolean isSuccess, String extra) {
        this.isSuccess = isSuccess;
        this.extra = extra;
    }

    public static ControlResponse response(String extra){
        return new ControlResponse(true,extra);
    }

    public static ControlResponse response(int extra){
        return new ControlResponse(true,String.valueOf(extra));
    }

    public static ControlResponse response(float extra){
        return new ControlResponse(true,String.valueOf(extra));
    }

    /**
     * Here the boolean becomes the success flag rather than the extra; to store "false" as the
     * extra with a true flag, use response(true, false) instead.
     */
    public static ControlResponse response(boolean extra){
        return new ControlResponse(extra,"");
    }

    public static ControlResponse response(boolean isSuccess,String extra){
        return new ControlResponse(isSuccess,extra);
    }

    public static ControlResponse response(boolean isSuccess,int extra){
        return new ControlResponse(isSuccess,String.valueOf(extra));
    }

    public static ControlResponse response(boolean isSuccess,float extra){
        return new ControlResponse(isSuccess,String.valueOf(extra));
    }

    public static ControlResponse response(boolean isSuccess,boolean extra){
        return new ControlResponse(isSuccess,String.valueOf(extra));
    }

    /**
     * Reads the flag byte and then the string, the same order writeToParcel writes them; changing
     * one side without the other makes each field read the wrong bytes.
     */
    protected ControlResponse(Parcel in) {
        isSuccess = in.readByte() != 0;
        extra = in.readString();
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStringExtra() {
        return extra;
    }

    /**
     * Parses the extra as a decimal int: "12" gives 12, but "1.5" or "abc" give -1, which cannot
     * be told apart from a stored -1.
     */
    public int getIntExtra(){
        try {
            return Integer.valueOf(extra);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public float getFloatExtra(){
        try {
            return Float.valueOf(extra);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Boolean.valueOf returns true only for "true" in any letter case, so an extra of "1" or "yes"
     * reads as false.
     */
    public boolean getBooleanExtra(){
        return Boolean.valueOf(extra);
    }

    /**
     * Returns null instead of throwing when the extra is not a JSON object, e.g. "[1,2]" or "abc",
     * so callers must check the result for null.
     */
    public JSONObject getJsonExtra(){
        try {
            return new JSONObject(extra);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONArray getJsonArrayExtra(){
        try {
            return new JSONArray(extra);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "ControlResponse{" +
                "isSuccess=" + isSuccess +
                ", extra='" + extra + '\'' +
                '}';
    }
}

/*
 * Mutable holder for one account user's profile, filled from the service's JSON replies and sent
 * back field by field in addUser and updataUser.
 */
package com.quavador.integrate.api.business.account;

public class UserInfo {
    public String nickName;
    public String phoneNum;

    public String skinRes;
    public boolean autoSkin;
    public String ttsRes;
    public String pwd;

    public UserInfo(String nickName, String phoneNum, String skinRes, boolean autoSkin, String ttsRes, String pwd) {
        this.nickName = nickName;
        this.phoneNum = phoneNum;
        this.skinRes = skinRes;
        this.ttsRes = ttsRes;
        this.autoSkin = autoSkin;
        this.pwd = pwd;
    }
}

/*
 * Holds the result of a server-side login check as plain mutable fields, with getters and setters
 * and no validation. A new instance reads as failed, with null strings and zero flags, until a
 * caller sets its fields. Callers test suc before they rely on any other value.
 */
package com.melredor.sdk.verify;

/**
 * 服务器校验登录后的结果，isSuc 为 false 表示校验失败
 */
public class MelreDorToken {
    private boolean suc;
    private String token;
    private String extension;
    private String userID;
    private String sdkUserID;
    /**
     * Both flags are plain ints passed through unchanged; no range is enforced here.
     */
    private int guestFlag;
    private int realNameFlag;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public int getGuestFlag() {
        return guestFlag;
    }

    public void setGuestFlag(int guestFlag) {
        this.guestFlag = guestFlag;
    }

    public int getRealNameFlag() {
        return realNameFlag;
    }

    public void setRealNameFlag(int realNameFlag) {
        this.realNameFlag = realNameFlag;
    }
}

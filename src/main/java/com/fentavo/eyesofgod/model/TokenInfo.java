/*
 * Holds a token and its user id; both stay null until set.
 */
package com.fentavo.eyesofgod.model;

public class TokenInfo {
    private String token;
    private String userid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

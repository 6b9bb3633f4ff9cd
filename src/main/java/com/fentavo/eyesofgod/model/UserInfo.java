/*
 * A bean with getters and setters for the logged-in user's id, username, nickname and creation
 * time.
 */
package com.fentavo.eyesofgod.model;

/**
 * 登录用户，createTime 为毫秒时间戳
 */
public class UserInfo {
    private String id;
    private String username;
    private String nickname;
    /**
     * Kept as a String, so a caller has to parse it before doing any time arithmetic.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

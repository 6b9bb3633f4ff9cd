/*
 * Serializable user record with several string identifiers and a selected flag, so a list of users
 * can carry its own selection state alongside the data.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class SelectableUser implements Serializable{
    /**
     * Each identifier is a separate string; none is derived from another here.
     */
    private String id;
    private String pid;
    private String userName;
    private String imId;
    private String userId;

    /**
     * Starts false by Java default and changes only through setSelected.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return id;
    }

    public String getImId() {
        return imId;
    }

    public String getPid() {
        return pid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

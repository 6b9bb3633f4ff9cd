/*
 * Serializable record of one team order with a numeric id and text fields for difficulty, price,
 * pve, remark, user id and IM id. TeamOrderCallback builds lists of it from the response's entity
 * JSON through JsonUtils.fromJsonList and hands them to the adapter.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;

public class TeamOrder implements Serializable{

    /**
     * The only numeric field; price is kept as text, so no arithmetic is done on it here.
     */
    private int id;
    private String difficulty;
    private String price;
    private String pve;
    private String remark;
    private String userId;
    private String imId;

    public String getDifficulty() {
        return difficulty;
    }

    public int getId() {
        return id;
    }

    public String getImId() {
        return imId;
    }

    public String getPrice() {
        return price;
    }

    public String getPve() {
        return pve;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPve(String pve) {
        this.pve = pve;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

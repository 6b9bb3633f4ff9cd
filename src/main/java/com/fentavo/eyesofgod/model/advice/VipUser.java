/*
 * Serializable holder of three strings, vipUninx, userType and oldDriverId, each reached only
 * through its getter and setter; no defaults are set, so all start null.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;

public class VipUser implements Serializable{
    private String vipUninx;
    private String userType;
    private String oldDriverId;

    public String getOldDriverId() {
        return oldDriverId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVipUninx() {
        return vipUninx;
    }

    public void setOldDriverId(String oldDriverId) {
        this.oldDriverId = oldDriverId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipUninx(String vipUninx) {
        this.vipUninx = vipUninx;
    }
}

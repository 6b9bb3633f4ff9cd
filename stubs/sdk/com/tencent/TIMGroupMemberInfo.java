// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

public class TIMGroupMemberInfo {
    private String user;
    private TIMGroupMemberRoleType role = TIMGroupMemberRoleType.Normal;
    long joinTime;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public void setRoleType(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    public long getJoinTime() {
        return joinTime;
    }

    /** This IM keeps no group name cards. */
    public String getNameCard() {
        return "";
    }
}

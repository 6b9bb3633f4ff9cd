// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

/** Result per user: 1 done, 2 already a member, 0 not done. */
public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    public long getResult() {
        return result;
    }
}

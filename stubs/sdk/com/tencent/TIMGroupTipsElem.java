// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import java.util.List;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType type;
    private final String opUser;
    private final List<String> users;
    private final Map<String, TIMGroupMemberInfo> changed;

    TIMGroupTipsElem(TIMGroupTipsType type, String opUser, List<String> users,
                     Map<String, TIMGroupMemberInfo> changed) {
        this.type = type;
        this.opUser = opUser;
        this.users = users;
        this.changed = changed;
    }

    public TIMGroupTipsType getTipsType() {
        return type;
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return users;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changed;
    }
}
